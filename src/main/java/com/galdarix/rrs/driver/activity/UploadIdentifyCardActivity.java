/*
 * Collects photos for the slots of one document and keeps each one as a local draft. initViews
 * builds one image and text pair per row of slotIds. A tap on a slot records pendingSlot and
 * toggles the photo pop-up, whose camera or gallery choice starts an activity for a result.
 * onActivityResult shows the picture and stores it Base64-encoded under the slot's draft key.
 * initData reads the arrays that initViews fills, so it must run after it; it either restores the
 * drafts for editing or locks the slots and loads the server images. Subclasses change the slots
 * by overriding the five package-private hooks.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.PhotoPopupWindow;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ImageUtil;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.ThumbnailDecoder;

/**
 * 上传身份证: the front and back of the ID card, as its sibling upload screens do it. Each photo
 * taken or picked is kept as a Base64 draft under its key; once certified, the server's images
 * are shown instead.
 */
public class UploadIdentifyCardActivity extends BaseActivity {
    /**
     * Parallel to slotTexts and to every hook array: index n is the same slot everywhere.
     */
    private ImageView[] slotImages;
    private TextView[] slotTexts;
    /**
     * Index of the slot tapped last. It stays -1 until a tap, and onActivityResult drops any
     * result while it is -1.
     */
    private int pendingSlot = -1;
    private PhotoPopupWindow photoPopup;
    /**
     * Read once, when the activity object is built. It picks the PhonePrefs store that holds
     * drafts and server paths, and an unset value gives the empty string.
     */
    final String userTel = AppPrefs.getInstance().getString("userTel", "");
    /** Where the camera writes its picture (ImageUtil.getTempImageFile). */
    final String tempImagePath = ImageUtil.getStorageDir() + "/rrs/temp.jpg";

    /** Draft keys of the slots, in the order of slotIds. */
    String[] draftKeys() {
        return new String[]{"idCard1String", "idCard2String"};
    }

    /** Keys of the server images of the slots. */
    String[] pathKeys() {
        return new String[]{"idCard1Path", "idCard2Path"};
    }

    String[] hints() {
        return new String[]{"上传身份证正面(必填)", "上传身份证反面(必填)"};
    }

    /**
     * Each row is {image view id, text view id}. The row count sets how many slots initViews
     * builds, so every other hook must return at least that many entries.
     */
    int[][] slotIds() {
        return new int[][]{{R.id.img_front, R.id.txt_front}, {R.id.img_reverse, R.id.txt_reverse}};
    }

    String documentName() {
        return "身份证";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_identify_card;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_identify_card);
    }

    @Override
    public void initViews() {
        int[][] ids = slotIds();
        slotImages = new ImageView[ids.length];
        slotTexts = new TextView[ids.length];
        for (int n = 0; n < ids.length; n++) {
            slotImages[n] = (ImageView) findViewById(ids[n][0]);
            slotTexts[n] = (TextView) findViewById(ids[n][1]);
            final int slot = n;
            slotImages[n].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingSlot = slot;
                    // A second tap while the pop-up is open closes it instead of reopening it, yet
                    // pendingSlot still moves to the tapped slot.
                    if (photoPopup.isShowing()) {
                        photoPopup.dismiss();
                    } else {
                        photoPopup.popupContainer.startAnimation(AnimationUtils.loadAnimation(
                                UploadIdentifyCardActivity.this, R.anim.activity_translate_in));
                        photoPopup.showAtLocation((View) findViewById(R.id.ll_upload), Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        }
        findViewById(R.id.txt_save).setOnClickListener(this);
        // Created after the loop; the click listeners read this field only when tapped, and by
        // then it is set.
        photoPopup = new PhotoPopupWindow(this, new PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full picture to this file, and onActivityResult later
                // reads it back through tempImagePath.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageUtil.getTempImageFile()));
                startActivityForResult(intent, 100);
                photoPopup.dismiss();
            }

            @Override
            public void onGallerySelected() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 200);
                photoPopup.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // Registration ("1001") always edits; otherwise the certification state decides.
        int authStatus = "1001".equals(getIntent().getStringExtra("type")) ? 2
                : getIntent().getIntExtra("authStatus", 2);
        PhonePrefs prefs = PhonePrefs.getInstance(userTel);
        // Only 2 is editable. For example, 1 shows the certified heading, while 3 or any other
        // value shows 认证中 and locks the slots.
        boolean editable = authStatus == 2;
        findViewById(R.id.identified).setVisibility(editable ? View.GONE : View.VISIBLE);
        findViewById(R.id.unidentify).setVisibility(editable ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_save).setVisibility(editable ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.txt_head_unidentify)).setText("您还没有提交" + documentName() + "的照片");
        ((TextView) findViewById(R.id.txt_head_identified)).setText(
                "您的" + documentName() + (authStatus == 1 ? "已认证通过" : "认证中"));
        for (int n = 0; n < slotImages.length; n++) {
            if (editable) {
                // An empty or missing draft falls back to the hint text. A saved draft is decoded
                // back into a bitmap and hides the hint.
                String draft = prefs.getString(draftKeys()[n], "");
                if (!TextUtils.isEmpty(draft)) {
                    slotTexts[n].setVisibility(View.GONE);
                    slotImages[n].setImageBitmap(ImageUtil.decodeBase64ToBitmap(draft));
                } else {
                    slotTexts[n].setText(hints()[n]);
                }
            } else {
                slotTexts[n].setVisibility(View.GONE);
                slotImages[n].setEnabled(false);
                String path = prefs.getString(pathKeys()[n], "");
                if (!TextUtils.isEmpty(path)) {
                    com.e.a.t.a(this).a(path).a(slotImages[n], null);
                }
            }
        }
    }

    @Override
    public void onClick(View v, int viewId) {
        if (viewId == R.id.txt_save) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick, or a result that arrives with no tapped slot, changes
        // nothing.
        if (Activity.RESULT_OK != resultCode || pendingSlot < 0) {
            return;
        }
        // Code 200 is the gallery, whose Uri is turned into a file path. Any other code, in
        // practice 100, reads the camera's file.
        String picturePath = requestCode == 200 ? ImageUtil.getPathFromUri(data.getData()) : tempImagePath;
        Bitmap bitmap = ThumbnailDecoder.decodeSampledBitmap(picturePath);
        slotImages[pendingSlot].setImageBitmap(bitmap);
        slotTexts[pendingSlot].setVisibility(View.GONE);
        // This draft is what initData restores on the next visit, under this slot's key in the
        // same phone number's store.
        PhonePrefs.getInstance(userTel).putString(draftKeys()[pendingSlot], ImageUtil.encodeBitmapToBase64(bitmap));
    }
}
