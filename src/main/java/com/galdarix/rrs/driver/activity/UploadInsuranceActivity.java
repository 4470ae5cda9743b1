/*
 * Reuses the whole ID card flow with a single slot. Every hook returns a one-element array, so
 * initViews builds one image and text pair, and the draft, path and hint all come from index 0.
 * The layout must still contain img_front, txt_front and the other views the parent looks up.
 */
package com.galdarix.rrs.driver.activity;

import com.galdarix.rrs.driver.R;

/**
 * 上传保险单: one photo of the insurance policy, kept like the ID card photos.
 */
public class UploadInsuranceActivity extends UploadIdentifyCardActivity {

    @Override
    String[] draftKeys() {
        return new String[]{"insurance1String"};
    }

    @Override
    String[] pathKeys() {
        return new String[]{"insurance1Path"};
    }

    @Override
    String[] hints() {
        return new String[]{"上传保险单(必填)"};
    }

    @Override
    int[][] slotIds() {
        return new int[][]{{R.id.img_front, R.id.txt_front}};
    }

    @Override
    String documentName() {
        return "保险单";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_insurance;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_insurance);
    }
}
