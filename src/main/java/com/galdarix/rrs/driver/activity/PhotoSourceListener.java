package com.galdarix.rrs.driver.activity;

/**
 * The photo pop-up's choice: take a picture or pick one from the gallery.
 */
public interface PhotoSourceListener {
    /**
     * The upload screen answers the camera with request 100 and the gallery with request 200.
     */
    void onCameraSelected();

    void onGallerySelected();
}
