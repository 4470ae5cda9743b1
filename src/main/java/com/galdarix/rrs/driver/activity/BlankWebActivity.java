/*
 * Shows a fee-explanation page in a WebView, loading the URL from the launching intent's "url"
 * extra with JavaScript enabled.
 */
package com.galdarix.rrs.driver.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.rrs.driver.R;

public class BlankWebActivity extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_webview_blank;
    }

    @Override
    public final String getTitleText() {
        return "资费说明";
    }

    @Override
    public final void initViews() {
        webView = (WebView) findViewById(R.id.wb_blank_webwiew);
        // Loading each clicked link in this same view and returning true keeps navigation inside
        // this screen instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public final void initListener() {
    }

    @Override
    public final void initData() {
        // Requires the intent to carry extras with a "url" string, and relies on webView having
        // already been set in initViews.
        url = getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v, int id) {

    }

}
