/*
 * Base screen that, on every resume, acquires the app-wide wake lock and checks location and
 * network state, then releases the lock on pause. If GPS is off, it shows a two-button dialog that
 * leads to location settings; only when GPS is on does it check the network and offer wireless
 * settings. Both prompts act through the shared static DialogUtils.dialogListener, so the prompt
 * set up last decides what the buttons do.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.galdarix.rrs.driver.utils.NetGeoUtils;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.utils.DialogUtils;

public class BasicActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        // 防止程序休眠
        MyApplication.getWakeLock().acquire();
        com.umeng.a.b_2.b(this);
        // 检测GPS是否打开，调用下面的方法
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogUtils.showStyleOneDialog(BasicActivity.this, "取消", "设置",
                    "请去设置中心开启GPS", "");

            DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {

                @Override
                public void onPositive() {
                    Intent settingsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Launched for a result so the user comes back here after changing the
                    // setting, and onResume then runs the checks again.
                    BasicActivity.this.startActivityForResult(settingsIntent, 0); // 设置完成后返回到原来的界面
                    DialogUtils.styleOneDialog.dismiss();
                }

                @Override
                public void onNegative() {
                    DialogUtils.styleOneDialog.dismiss();
                }
            };
        }
        // 检测移动网络是否打开
        else if (!NetGeoUtils.isNetworkAvailable(BasicActivity.this)) {
            showMobileNetworkDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.b_2.a(this);
        MyApplication.getWakeLock().release();
    }

    /**
     * Subclasses can also call this to prompt for mobile data; its positive button opens wireless
     * settings with a plain startActivity.
     */
    protected final void showMobileNetworkDialog() {
        DialogUtils.showStyleOneDialog(BasicActivity.this, "取消", "设置",
                "请去设置中心开启移动网络", "");

        DialogUtils.dialogListener = new DialogUtils.DialogActionListener() {

            @Override
            public void onPositive() {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                DialogUtils.styleOneDialog.dismiss();
            }

            @Override
            public void onNegative() {
                DialogUtils.styleOneDialog.dismiss();
            }
        };
    }
}
