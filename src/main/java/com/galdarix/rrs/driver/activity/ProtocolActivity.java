/*
 * Loads a fixed agreement page into a WebView and shows a loading dialog over it. The dialog is
 * closed by a timer 800 ms later, whether or not the page has finished loading.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.view.LoadingDialog;

public class ProtocolActivity extends BaseActivity {

    private WebView webView;
    private LoadingDialog loadingDialog;

    /**
     * Its handleMessage is empty; it is used only to post the delayed dismiss.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_protocol);
    }

    @Override
    public void initViews() {
        webView = (WebView) findViewById(R.id.wv_protocol);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中");
        loadingDialog.show();

        webView.loadUrl("http://portal.example/center/page/agreementdriver");
        // The dismiss runs 800 ms after loadUrl is called, independent of page progress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 800);
    }

    @Override
    public void onClick(View v, int id) {

    }
}
