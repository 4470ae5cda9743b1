/*
 * Activity with no screen of its own; it finishes itself during onCreate.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.os.Bundle;

public class ShellActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

}
