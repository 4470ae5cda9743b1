/*
 * Shows and collects the driver's licence and vehicle licence photos, kept per phone number in
 * PhonePrefs. initData reads the authStatus and type extras and chooses one of three layouts. The
 * editable state previews Base64 images saved earlier, while the approved and under-review states
 * lock both slots and pass the stored server paths to com.e.a.t. A slot tap stores its target in
 * pendingImageTarget and toggles the popup that starts the camera or gallery. onActivityResult
 * then decodes the chosen image into that slot and persists it immediately, so the save button
 * only closes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.PhotoPopupWindow;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.ImageUtil;
import com.galdarix.rrs.driver.utils.PhonePrefs;
import com.galdarix.rrs.driver.utils.ThumbnailDecoder;

/**
 * 上传驾照
 */
public class UploadDrivingLicenseActivity extends BaseActivity {

    /**
     * Target 100; its picture is stored under drivingLicenseString and its server path read from
     * drivingLicensePath.
     */
    private ImageView frontImage; // 正面
    private TextView frontText;
    /**
     * Target 102; its picture is stored under drivingCardString and its server path read from
     * drivingCardPath.
     */
    private ImageView reverseImage; // 反面
    private TextView reverseText;
    /**
     * -1 until a slot is tapped; it matches no case in onActivityResult, so a result before any
     * tap changes nothing.
     */
    private int pendingImageTarget = -1; // 当前准备拍摄的图片类型：100-驾照，102-行驶证
    private View identifiedView;
    private View unidentifiedView;
    private TextView saveText;
    private TextView headIdentifiedText;
    private ImageView headIdentifiedImage;
    private TextView headUnidentifiedText;

    /**
     * Fixed when the activity object is built; it selects which phone number's PhonePrefs hold
     * this screen's images and paths.
     */
    String userTel = AppPrefs.getInstance().getString("userTel", "");
    /**
     * Where the camera branch of onActivityResult reads the captured photo from.
     */
    String tempImagePath = ImageUtil.getStorageDir() + "/rrs/temp.jpg";

    private LinearLayout popupLayout;
    private PhotoPopupWindow photoPopup;
    /**
     * 2 is editable with nothing submitted, 1 approved, 0 under review; other values match no
     * branch in initData.
     */
    private int authStatus; // 认证状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_driving_license;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_drive);
    }

    @Override
    public void initViews() {
        identifiedView = findViewById(R.id.identified);
        unidentifiedView = findViewById(R.id.unidentify);
        frontText = (TextView) findViewById(R.id.txt_front);
        frontImage = (ImageView) findViewById(R.id.img_front);
        reverseText = (TextView) findViewById(R.id.txt_reverse);
        reverseImage = (ImageView) findViewById(R.id.img_reverse);
        saveText = (TextView) findViewById(R.id.txt_save);
        saveText.setOnClickListener(this);
        headUnidentifiedText = (TextView) findViewById(R.id.txt_head_unidentify);
        headIdentifiedText = (TextView) findViewById(R.id.txt_head_identified);
        headIdentifiedImage = (ImageView) findViewById(R.id.img_head_identified);

        // Request code 100 marks a camera launch and 200 a gallery pick; onActivityResult tells
        // them apart by checking only for 200.
        photoPopup = new PhotoPopupWindow(this, new PhotoSourceListener() {

            @Override
            public void onCameraSelected() { // 拍照
                // 调用相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera saves the full-size photo into this file instead of putting it in the
                // result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageUtil.getTempImageFile()));
                startActivityForResult(intent, 100);
                photoPopup.dismiss();
            }

            @Override
            public void onGallerySelected() { // 从相册选择
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Only image items can be picked; their URI returns in data.getData().
                intent.setType("image/*");
                startActivityForResult(intent, 200);
                photoPopup.dismiss();
            }
        });
        // The click handlers animate this container in just before showing the popup.
        popupLayout = photoPopup.popupContainer;
    }

    @Override
    public void initListener() {
        frontImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recorded before the popup opens, so the camera or gallery result is routed to
                // the driver's licence slot. Tapping again while it is open just closes it.
                pendingImageTarget = 100;
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                } else {
                    popupLayout.startAnimation(AnimationUtils.loadAnimation(UploadDrivingLicenseActivity.this,
                            R.anim.activity_translate_in));
                    // Pinned to the bottom of the ll_upload view with no x or y offset.
                    photoPopup.showAtLocation((View) findViewById(R.id.ll_upload), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        reverseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Target 102 sends the next result to the vehicle licence slot; the toggle works
                // as for the front slot.
                pendingImageTarget = 102;
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                } else {
                    popupLayout.startAnimation(AnimationUtils.loadAnimation(UploadDrivingLicenseActivity.this,
                            R.anim.activity_translate_in));
                    photoPopup.showAtLocation((View) findViewById(R.id.ll_upload), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to 2 when the caller passed no authStatus.
        authStatus = getIntent().getIntExtra("authStatus", 2);
        if ("2001".equals(getIntent().getStringExtra("type")) && getIntent().getIntExtra("authStatus", 2) == 2) {
            authStatus = 2;
        }

        // Type 1001 always reopens the editable layout, even if the extra says 0 or 1.
        if ("1001".equals(getIntent().getStringExtra("type"))) {
            authStatus = 2;
        }

        if (authStatus == 2) {// 没有上传照片
            identifiedView.setVisibility(View.GONE);
            unidentifiedView.setVisibility(View.VISIBLE);
            headUnidentifiedText.setText("您还没有提交驾驶证和行驶证的照片");
            saveText.setVisibility(View.VISIBLE);
            // Empty means nothing saved on this device yet, so the "required" label is kept.
            // Otherwise the Base64 text from onActivityResult is decoded and shown.
            if (!"".equals(PhonePrefs.getInstance(userTel).getString("drivingLicenseString", ""))) {// 已经上传
                frontText.setVisibility(View.GONE);
                frontImage.setImageBitmap(ImageUtil.decodeBase64ToBitmap(PhonePrefs.getInstance(userTel).getString(
                        "drivingLicenseString", "")));
            } else {
                frontText.setText("上传驾驶证(必填)");
            }
            if (!"".equals(PhonePrefs.getInstance(userTel).getString("drivingCardString", ""))) {// 已经上传
                reverseText.setVisibility(View.GONE);
                reverseImage.setImageBitmap(ImageUtil.decodeBase64ToBitmap(PhonePrefs.getInstance(userTel).getString(
                        "drivingCardString", "")));
            } else {
                reverseText.setText("上传行驶证(必填)");
            }
        } else if (authStatus == 1) { // 认证通过
            // Approved: both slots are disabled so the popup cannot open. Images come only from
            // the server paths, not from the local Base64 copies.
            identifiedView.setVisibility(View.VISIBLE);
            unidentifiedView.setVisibility(View.GONE);
            headIdentifiedText.setText("您的驾驶证和行驶证已认证通过");
            headIdentifiedImage.setImageResource(R.drawable.ic_order_complete);
            frontText.setVisibility(View.GONE);
            reverseText.setVisibility(View.GONE);
            frontImage.setEnabled(false);
            reverseImage.setEnabled(false);
            // Called only for a non-empty path; an empty one leaves the slot as the layout draws
            // it.
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("drivingLicensePath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("drivingLicensePath", "")).a(frontImage, null);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("drivingCardPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("drivingCardPath", "")).a(reverseImage, null);
        } else if (authStatus == 0) { // 认证中
            // Under review: the same locked layout and path handling as the approved branch, with
            // its own header text.
            identifiedView.setVisibility(View.VISIBLE);
            unidentifiedView.setVisibility(View.GONE);
            headIdentifiedText.setText("您的驾驶证和行驶证认证中");
            headIdentifiedImage.setImageResource(R.drawable.ic_order_complete);
            frontText.setVisibility(View.GONE);
            reverseText.setVisibility(View.GONE);
            frontImage.setEnabled(false);
            reverseImage.setEnabled(false);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("drivingLicensePath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("drivingLicensePath", "")).a(frontImage, null);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("drivingCardPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("drivingCardPath", "")).a(reverseImage, null);

        }
    }

    @Override
    public void onClick(View v, int tag) {
        switch (v.getId()) {
            case R.id.txt_save:
                // Only closes the screen; photos are persisted as soon as they are picked.
                finish();
                break;
        }
    }

    /**
     * 处理拍照结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without touching the slots.
        if (Activity.RESULT_OK == resultCode) {
            // The slot comes from the last tap, and within it the request code picks gallery (200)
            // or camera (anything else).
            switch (pendingImageTarget) {
                case 100: // 驾照
                    // Gallery: the URI is resolved to a file path, and ThumbnailDecoder decodes it
                    // at reduced size.
                    if (requestCode == 200) {
                        String picturePath = ImageUtil.getPathFromUri(data.getData());
                        Bitmap frontBitmap = ThumbnailDecoder.decodeSampledBitmap(picturePath);
                        frontImage.setImageBitmap(frontBitmap);
                        frontText.setVisibility(View.GONE);
                        // 保存
                        String carsString = ImageUtil.encodeBitmapToBase64(frontBitmap);
                        // Overwrites any earlier driver's licence image; initData decodes this
                        // value on the next visit in state 2.
                        PhonePrefs.getInstance(userTel).putString("drivingLicenseString", carsString);

                    } else {
                        // Camera: decoded from tempImagePath rather than the result intent.
                        Bitmap frontBitmap = ThumbnailDecoder.decodeSampledBitmap(tempImagePath);
                        frontImage.setImageBitmap(frontBitmap);
                        frontText.setVisibility(View.GONE);
                        // 保存
                        String carsString = ImageUtil.encodeBitmapToBase64(frontBitmap);
                        PhonePrefs.getInstance(userTel).putString("drivingLicenseString", carsString);
                    }
                    break;
                // Vehicle licence slot, handled the same way but stored under drivingCardString.
                case 102:// 行驶证
                    if (requestCode == 200) {
                        String picturePath = ImageUtil.getPathFromUri(data.getData());
                        Bitmap reverseBitmap = ThumbnailDecoder.decodeSampledBitmap(picturePath);
                        reverseImage.setImageBitmap(reverseBitmap);
                        reverseText.setVisibility(View.GONE);
                        // 保存
                        String carsUserString = ImageUtil.encodeBitmapToBase64(reverseBitmap);
                        PhonePrefs.getInstance(userTel).putString("drivingCardString", carsUserString);
                    } else {
                        Bitmap reverseBitmap = ThumbnailDecoder.decodeSampledBitmap(tempImagePath);
                        reverseImage.setImageBitmap(reverseBitmap);
                        reverseText.setVisibility(View.GONE);
                        // 保存
                        String carsUserString = ImageUtil.encodeBitmapToBase64(reverseBitmap);
                        // Replaces the previous vehicle licence image; initData shows it on the
                        // next visit in state 2.
                        PhonePrefs.getInstance(userTel).putString("drivingCardString", carsUserString);
                    }
                    break;
            }
        }
    }
}
