/*
 * Runs guidance on the navigator instance the whole app shares. onCreate binds the navigation
 * view, makes this activity its listener and starts navigation. The lifecycle methods pass through
 * to the view, and onDestroy stops navigation. Of the view callbacks, only cancel does work; the
 * rest are empty or return false.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.galdarix.rrs.driver.R;

/**
 * 导航: the navigation SDK's guidance view for the route that MapActivity calculated; "isemulator"
 * chooses simulated guidance.
 */
public class NaviMapActivity extends Activity implements AMapNaviViewListener {
    private AMapNaviView naviView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navimap);
        naviView = (AMapNaviView) findViewById(R.id.simplenavimap);
        // The view needs its own lifecycle calls, starting here with the saved state and kept in
        // step by onResume, onPause and onDestroy.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // A missing extra reads as false, so guidance follows real GPS unless the caller asks for
        // simulation.
        AMapNavi.getInstance(this).startNavi(getIntent().getBooleanExtra("isemulator", false)
                ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        // Any exit that destroys this screen ends navigation on the shared navigator.
        AMapNavi.getInstance(this).stopNavi();
    }

    @Override
    public void onNaviCancel() {
        // This only closes the screen; the stop itself comes from onDestroy.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean locked) {
    }
}
