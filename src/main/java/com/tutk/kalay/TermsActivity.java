/*
 * Shows the app's terms page in a WebView that is created in code, with the page chosen by the
 * current language. onCreate inflates the layout and calls loadTermsPage, which fills a container
 * with a full-size WebView and loads one of three URLs. onDestroy removes the WebView from the
 * container and destroys it, so it relies on loadTermsPage having set both fields.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tutk.kalay.util.LocaleUtils;
import com.technaxx.easyip.R;

public class TermsActivity extends Activity {

    private WebView webView;
    private FrameLayout webContainer;

    private final static String TAG = "TermsActivity";
    /**
     * These codes are matched exactly against the value from LocaleUtils.getLanguage; any other
     * value, including plain zh, falls through to the global page.
     */
    private final String zhCnCode = "zh-CN";
    private final String zhTwCode = "zh-TW";
    private final String zhHkCode = "zh-HK";
    private final String zhMoCode = "zh-MO";

    private final String globalTermsUrl = "https://www.terms-portal.example/app_agreement.html";
    private final String chinaTermsUrl = "http://cn.terms-portal.example/app_agreement.html";
    private final String taiwanTermsUrl = "https://tw.terms-portal.example/app_agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_activity);

        loadTermsPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its container before destroy is called on it.
        webContainer.removeAllViews();
        webView.destroy();
    }

    private void loadTermsPage(){
        // 获取 webView 容器
        webContainer = findViewById(R.id.web_view_container);
        // 创建 webView
        webView = new WebView(getApplicationContext());
        // 设置 webView 百分百充满容器
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        //把webview添加到容器中
        webContainer.addView(webView);

        // 加载Terms条款的url
        String currentLanguage = LocaleUtils.getLanguage(this);
        Log.i(TAG, "当前语言：" + currentLanguage);
        // zh-CN gets the China page; zh-TW, zh-HK and zh-MO share the Taiwan page.
        if (zhCnCode.equals(currentLanguage)){
            webView.loadUrl(chinaTermsUrl);
        }else if (zhTwCode.equals(currentLanguage) || zhHkCode.equals(currentLanguage) || zhMoCode.equals(currentLanguage)){
            webView.loadUrl(taiwanTermsUrl);
        }else {
            webView.loadUrl(globalTermsUrl);
        }
    }
}
