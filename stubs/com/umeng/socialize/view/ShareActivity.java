// Stand-in for the share SDK: its share editor, which is not rebuilt; it closes at once.
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
