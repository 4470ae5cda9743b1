package com.galdarix.rrs.driver.view.convenientbanner.listener;

/**
 * Called with the position of the banner page that was tapped.
 */
public interface BannerItemClickListener {
    /**
     * position is the page's zero-based index in the data list.
     */
    void onItemClick(int position);
}
