/*
 * Checks the splash screen's timed start of the main screen and the pages the main screen opens.
 * setUp starts a main screen for every test. Tests that save cameras start a new one afterwards,
 * so that it lists them. The page() helper reads the URL last loaded by the WebView that a screen
 * places first in its web_view_container. With it, the impressum, privacy and terms screens are
 * checked by the page they load rather than by its content.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The splash screen and the pages reached from the main screen's drawer and buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends AppFixture {
    NewMultiViewActivity main;

    @Before
    public void setUp() {
        main = startMain();
    }

    /**
     * The first child of the container must be a WebView, or the cast fails.
     */
    static String page(Activity a) {
        ViewGroup box = a.findViewById(R.id.web_view_container);
        return shadowOf((WebView) box.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void splashOpensTheMainScreenAfterItsTimer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Two seconds of main-looper time let the splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(NewMultiViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aboutShowsAppAndSdkVersions() {
        AboutActivity about = follow(main, R.id.btnAbout, AboutActivity.class);
        // The app version and the IOTC and AV SDK versions are each expected as fixed strings.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("1.0.0.0", ((TextView) about.findViewById(R.id.tvIOTC)).getText().toString());
        assertEquals("1.0.0.0", ((TextView) about.findViewById(R.id.tvAV)).getText().toString());
    }

    @Test
    public void impressumAndPrivacyPagesLoadTheirAssets() {
        // One activity serves both pages; the button pressed decides the title and the asset it
        // loads.
        PrivacyPolicyActivity impressum = follow(main, R.id.btnImpressum, PrivacyPolicyActivity.class);
        assertEquals(main.getString(R.string.txtImpressum), ((TextView) impressum.findViewById(R.id.text_privacy_title)).getText().toString());
        assertEquals("file:///android_asset/technaxx/impressum.html", page(impressum));
        PrivacyPolicyActivity privacy = follow(main, R.id.btn_privacy, PrivacyPolicyActivity.class);
        assertEquals(main.getString(R.string.opt_privacy), ((TextView) privacy.findViewById(R.id.text_privacy_title)).getText().toString());
        assertEquals("file:///android_asset/technaxx/pravicy_policy.html", page(privacy));
    }

    @Test
    public void termsLoadTheGlobalPageForAnEnglishPhone() {
        // Built without the main screen, so only the locale decides the page.
        Activity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals("https://www.terms-portal.example/app_agreement.html", page(terms));
    }

    @Test
    public void moreEventsListsTheNicknamesAndOpensTheEventListWithADvrsChannelChooser() {
        save("Garden", CAM, "Garden2024", 0);
        save("Shop", DVR, "Dvr4chan2024", 2);
        // Started again so the main screen lists the two cameras saved above.
        main = startMain();
        NicknameListActivity list = follow(main, R.id.btn_more_event, NicknameListActivity.class);
        assertEquals(main.getString(R.string.btn_Event), ((TextView) list.findViewById(R.id.bar_text)).getText().toString());
        ListView view = list.findViewById(R.id.lstNickname);
        // Builds the row views, so the row at index 0 can be read as "Garden".
        shadowOf(view).populateItems();
        assertEquals("Garden", ((TextView) view.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // Row 1 is "Shop", the DVR camera, which must get a channel chooser in its event list.
        shadowOf(view).performItemClick(1);
        Intent intent = next(list, EventListActivity.class);
        assertEquals(DVR, intent.getStringExtra("dev_uid"));
        EventListActivity events = open(EventListActivity.class, intent);
        assertEquals(View.VISIBLE, events.findViewById(R.id.btn_event_channel).getVisibility());
    }
}
