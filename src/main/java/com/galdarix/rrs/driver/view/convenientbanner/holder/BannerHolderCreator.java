package com.galdarix.rrs.driver.view.convenientbanner.holder;

/**
 * Makes the holder that builds one banner page.
 */
public interface BannerHolderCreator {
    /**
     * Called once per page. ConvenientBanner casts the result to BannerViewHolder.
     */
    Object createHolder();
}
