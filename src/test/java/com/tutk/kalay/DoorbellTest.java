/*
 * Tests the doorbell path from a ring to the call screen, the live view and the ringtone. Each
 * test starts with BELL saved as type 1, and every sound reports 3000 ms of media. ring() starts
 * the main screen, reports it on top, raises an event on BELL and opens the call screen that the
 * main screen started. The ringing player is the static ToneListActity.player, shared by the call
 * screen and the tone list. Timeouts are checked by moving the main looper's clock.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Sim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A doorbell ring: the call screen, its answer to the camera, and the ringtone choice. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTest extends AppFixture {
    @Before
    public void setUp() {
        // MediaInfo(3000, 0) gives every data source a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        save("Door", BELL, "Bell2024ok", 1);
    }

    DataSource tone(int raw) {
        // A raw tone as the player sees it: the android.resource URI of the resource id, compared
        // by equality with the player's data source.
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw));
    }

    /** The doorbell rings while the main screen runs; the call screen it starts comes up. */
    PhoneCallActivity ring() {
        NewMultiViewActivity main = startMain();
        onTop(NewMultiViewActivity.class);
        Sim.raiseEvent(BELL, 0, 1);
        settle();
        Intent call = next(main, PhoneCallActivity.class);
        // Cleared so later checks on main see no start left over from the ring.
        shadowOf(main).clearNextStartedActivities();
        return open(PhoneCallActivity.class, call);
    }

    @Test
    public void ringShowsTheCallAndAnswerOpensTheLiveView() throws Exception {
        // A snapshot stored for BELL must become the call background, shown 600 pixels wide
        // although it is stored at 320.
        File snapshot = new File(Environment.getExternalStorageDirectory(), "Thumbnail/" + BELL + "/Snapshot/Snapshot.png");
        snapshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhoneCallActivity call = ring();
        assertEquals("Door", text(call, R.id.txt_call));
        assertEquals(600, ((BitmapDrawable) ((ImageView) call.findViewById(R.id.bg_callimage)).getDrawable()).getBitmap().getWidth());
        // With no tone chosen, dingling plays and loops while the call waits.
        assertEquals(tone(R.raw.dingling), shadowOf(ToneListActity.player).getDataSource());
        assertTrue(ToneListActity.player.isPlaying() && ToneListActity.player.isLooping());

        // Answering must mark the call answered on BELL and open the live view with isAnswer and
        // event_type "2000". There, talk and listen must both start.
        click(call, R.id.ibt_ringon);
        assertTrue(Sim.device(BELL).callAnswered);
        Intent live = next(call, LiveViewNewActivity.class);
        assertTrue(live.getBooleanExtra("isAnswer", false));
        assertEquals("2000", live.getStringExtra("event_type"));
        assertTrue(call.isFinishing());
        open(LiveViewNewActivity.class, live);
        assertTrue(Sim.device(BELL).talking && Sim.device(BELL).listening);
    }

    /** Ring, answer, back from the live view: the main screen soon connects the doorbell again, so it rings again. */
    @Test
    public void doorbellRingsAgainAfterTheAnsweredCallIsLeft() {
        // Controllers let each lifecycle step run in the order Android would use.
        ActivityController<NewMultiViewActivity> main = Robolectric.buildActivity(NewMultiViewActivity.class).setup();
        settle();
        onTop(NewMultiViewActivity.class);
        Sim.raiseEvent(BELL, 0, 1);
        settle();
        main.pause().stop();
        ActivityController<PhoneCallActivity> call = Robolectric.buildActivity(PhoneCallActivity.class,
                next(main.get(), PhoneCallActivity.class)).setup();
        settle();
        click(call.get(), R.id.ibt_ringon);
        ActivityController<LiveViewNewActivity> live = Robolectric.buildActivity(LiveViewNewActivity.class,
                next(call.get(), LiveViewNewActivity.class)).setup();
        // The call screen is destroyed before the back press, as it would be once finished.
        call.pause().stop().destroy();
        settle();
        live.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.get().isFinishing());
        // Android's order: the main screen is back before the live view is gone and closes its session.
        live.pause();
        main.restart().start().resume();
        settle();
        live.stop().destroy();
        // Fifteen seconds of looper time for the main screen to connect BELL again; then a new
        // event must start another call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        settle();
        Sim.raiseEvent(BELL, 0, 1);
        settle();
        next(main.get(), PhoneCallActivity.class);
    }

    @Test
    public void ringAfterTheMainScreenCameBackStartsOneCall() {
        ActivityController<NewMultiViewActivity> main = Robolectric.buildActivity(NewMultiViewActivity.class).setup();
        main.pause().resume();
        settle();
        onTop(NewMultiViewActivity.class);
        Sim.raiseEvent(BELL, 0, 1);
        settle();
        int calls = 0;
        // Drains every started intent and counts only those naming the call screen; exactly one is
        // expected.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PhoneCallActivity.class.getName())) calls++;
        }
        assertEquals(1, calls);
    }

    @Test
    public void ringWhileTheAppHasNoTaskStillCalls() {
        // No onTop here, so the task list is empty, and the ring must still start the call screen.
        NewMultiViewActivity main = startMain();
        Sim.raiseEvent(BELL, 0, 1);
        settle();
        next(main, PhoneCallActivity.class);
    }

    @Test
    public void answerAfterSomeoneElseAnsweredSaysSoAndCloses() {
        PhoneCallActivity call = ring();
        Sim.device(BELL).callAnswered = true; // another phone took the call
        // The answer must be refused with a toast, no live view and a finished call screen.
        click(call, R.id.ibt_ringon);
        assertEquals(app.getString(R.string.txt_SomeoneResponded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
    }

    @Test
    public void declineCloses() {
        PhoneCallActivity call = ring();
        call.findViewById(R.id.ibt_ringoff).performClick();
        assertTrue(call.isFinishing());
        assertFalse(Sim.device(BELL).callAnswered);
    }

    @Test
    public void unansweredCallClosesAfter30Seconds() {
        PhoneCallActivity call = ring();
        // After 29 seconds of looper time the call is still open; one more second closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }

    /**
     * Opens the tone list for BELL. A row of -1 makes no choice; otherwise the list's item click
     * is run with a null view.
     */
    ToneListActity chooseTone(int row) {
        ToneListActity tones = Robolectric.buildActivity(ToneListActity.class,
                new Intent(app, ToneListActity.class).putExtra("dev_uid", BELL)).setup().get();
        if (row >= 0) ((ListView) tones.findViewById(R.id.lvTimeZone)).performItemClick(null, row, row);
        return tones;
    }

    @Test
    public void chosenToneIsPlayedSavedAndRingsTheCall() {
        ToneListActity tones = chooseTone(2);
        assertEquals(tone(R.raw.ring02), shadowOf(ToneListActity.player).getDataSource());
        assertTrue(ToneListActity.player.isPlaying());
        // Back must end the list with the chosen file name, ring02.mp3, under "sound".
        tones.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("ring02.mp3", shadowOf(tones).getResultIntent().getStringExtra("sound"));
        // Reopening and leaving without a choice must keep ring02, which the next ring plays
        // looped.
        chooseTone(-1).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        ring();
        assertEquals(tone(R.raw.ring02), shadowOf(ToneListActity.player).getDataSource());
        assertTrue(ToneListActity.player.isLooping());
    }
}
