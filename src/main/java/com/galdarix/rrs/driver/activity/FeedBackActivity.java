/*
 * Shows the feedback screen by setting its layout, adding no behaviour beyond what its base
 * activity provides.
 */
package com.galdarix.rrs.driver.activity;

import android.os.Bundle;

import com.galdarix.rrs.driver.R;

public class FeedBackActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
}
