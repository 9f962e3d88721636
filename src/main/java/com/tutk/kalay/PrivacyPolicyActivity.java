/*
 * Shows a bundled HTML page in a WebView built at runtime and sets a matching title. The page is
 * chosen from the "key_Url" extra. The WebView is created with the application context and added
 * to a container, then removed and destroyed in onDestroy.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.kalay.util.LocaleUtils;

public class PrivacyPolicyActivity extends Activity {

    private static final String logTag = PrivacyPolicyActivity.class.getSimpleName();

    // 语言列表（简体，台湾，香港，澳门）
    private final String langSimplified = "zh-CN";
    private final String langTraditional = "zh-TW";
    private final String langHongKong = "zh-HK";
    private final String langMacau = "zh-MO";

    // 在线页面：国际，中国，台湾
    private final String urlGlobal = "https://www.vendor.example/app_privacy.html";
    private final String urlChina = "http://www.vendor-cn.example/app_privacy.html";
    private final String urlTaiwan = "https://www.vendor-tw.example/app_privacy.html";

    private TextView titleText;
    private WebView webView;
    private FrameLayout webContainer;

    /**
     * Starts empty, so the equals check below works when the extras lack "key_Url".
     */
    private String requestedPage = "";
    private String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        loadPage();
    }

    /**
     * 加载页面
     */
    private void loadPage(){
        titleText = (TextView) findViewById(R.id.text_privacy_title);
        webContainer = (FrameLayout) findViewById(R.id.web_view_container);

        // Built in code rather than from the layout so it can be added to the container here and
        // torn down in onDestroy.
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams webLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLP);
        // A plain WebViewClient makes link navigation load inside this view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webContainer.addView(webView);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("key_Url")){
                requestedPage = bundle.getString("key_Url");
            }
            // Only the exact value "PrivacyPolicy" selects the impressum page and title; any other
            // value, including empty, shows the privacy policy page.
            if(requestedPage.equals("PrivacyPolicy")){
                pageUrl = "file:///android_asset/technaxx/impressum.html";
                titleText.setText(getString(R.string.txtImpressum));
            } else {
                titleText.setText(getString(R.string.opt_privacy));
                pageUrl = "file:///android_asset/technaxx/pravicy_policy.html";
            }
        }else {
            titleText.setText(getString(R.string.opt_privacy));
            pageUrl = "file:///android_asset/technaxx/pravicy_policy.html";
        }

        // The current language is only logged; it does not affect which page is loaded.
        String curLang = LocaleUtils.getLanguage(this);
        Log.i(logTag, "当前语言：" + curLang);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the container before destroy is called on it.
        webContainer.removeAllViews();
        webView.destroy();
    }
}
