/*
 * Holds two parallel six-entry arrays for the left menu; the title at each index belongs with the
 * icon selector at the same index.
 */
package com.galdarix.rrs.driver.common;

import com.galdarix.rrs.driver.R;

public final class LeftMenuConfig {
	public static final String[] leftMenuTitles = { "", "", "",
			"", "", "" };

	public static final int[] leftMenuIcons = { R.drawable.selector_leftmenu_0,
			R.drawable.selector_leftmenu_1, R.drawable.selector_leftmenu_2,
			R.drawable.selector_leftmenu_3, R.drawable.selector_leftmenu_4,
			R.drawable.selector_leftmenu_5 };

}
