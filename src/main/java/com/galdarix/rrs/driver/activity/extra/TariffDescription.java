/*
 * Shows a fixed tariff-description screen with two text entries, and tapping either one opens
 * BlankWebActivity with ServerUrls.androidMenuUrl passed under the "url" key. BaseActivity's hooks
 * supply the layout and the title. initViews registers this activity as the click listener, so
 * onClick(View, int) receives the tapped view's id.
 */
package com.galdarix.rrs.driver.activity.extra;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.BaseActivity;
import com.galdarix.rrs.driver.activity.BlankWebActivity;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.support.ActivityNavigator;

public class TariffDescription extends BaseActivity {

    private TextView songzhuangText;
    private TextView rineidaText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tariff_description;
    }

    @Override
    public final String getTitleText() {
        return "资费说明";
    }

    @Override
    public final void initViews() {
        // findViewById returns null when the id is not in activity_tariff_description, so both ids
        // must exist there for the setOnClickListener calls to work.
        songzhuangText = (TextView) findViewById(R.id.tv_zifei_songzhuang);
        songzhuangText.setOnClickListener(this);
        rineidaText = (TextView) findViewById(R.id.tv_zifei_rineida);
        rineidaText.setOnClickListener(this);

    }

    @Override
    public final void initData() {

    }

    @Override
    public final void refreshButtonStates() {

    }

    @Override
    public void onClick(View view, int id) {
        // Each click builds a new Bundle to carry the page address; any id other than the two
        // entries falls through the switch and starts nothing.
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.tv_zifei_songzhuang:
                bundle.putString("url", ServerUrls.androidMenuUrl);
                ActivityNavigator.startActivity(this, BlankWebActivity.class, bundle);
                break;
            case R.id.tv_zifei_rineida:
                bundle.putString("url", ServerUrls.androidMenuUrl);
                ActivityNavigator.startActivity(this, BlankWebActivity.class, bundle);
                break;
        }
    }
}
