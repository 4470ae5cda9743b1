/*
 * Shows and collects two vehicle photos for the driver, kept per phone number in PhonePrefs.
 * initData picks one of three layouts from the authStatus and type intent extras. In state 2 it
 * previews Base64 images already saved on the device and lets the driver replace them. In states 1
 * and 0 it disables both photo slots and passes the stored server paths to com.e.a.t instead.
 * Tapping a slot records it in pendingImageTarget and toggles the source popup, which starts the
 * camera or gallery; onActivityResult then decodes the image, shows it in the recorded slot and
 * stores it at once, so the save button only closes the screen.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
 * 车辆信息
 */
public class UploadCarPhotoActivity extends BaseActivity {

    /**
     * Tapping it sets pendingImageTarget to 100, and its picture is stored under the carsString
     * key.
     */
    private ImageView frontImage; // 前照片
    private ImageView headIdentifiedImage;
    /**
     * Second slot, target 101; its picture is stored under carsUserString, and its label calls it
     * optional.
     */
    private ImageView reverseImage; // 反面
    /**
     * Stays -1 until a slot is tapped, and -1 matches no case in onActivityResult, so such a
     * result is ignored. Every tap overwrites it, even a tap that only closes the popup.
     */
    private int pendingImageTarget = -1; // 当前准备拍摄的图片类型：100-车辆45度，101-人车合照
    private TextView saveText;
    private TextView frontText;
    private TextView reverseText;
    private View identifiedView;
    private View unidentifiedView;
    private TextView headIdentifiedText;
    private TextView headUnidentifiedText;

    /**
     * Read once when the activity object is built; it picks the PhonePrefs instance, so every
     * saved image and path on this screen belongs to this phone number.
     */
    String userTel = AppPrefs.getInstance().getString("userTel", "");
    /**
     * The camera branch of onActivityResult decodes the captured photo from this path, not from
     * the result intent.
     */
    String tempImagePath = ImageUtil.getStorageDir() + "/rrs/temp.jpg";

    private LinearLayout popupLayout;
    private PhotoPopupWindow photoPopup;

    /**
     * 2 means nothing submitted and editable, 1 approved, 0 under review; any other value matches
     * no branch in initData and leaves the inflated layout as it is.
     */
    private int authStatus; // 认证状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_car_photo;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_car);
    }

    @Override
    public void initViews() {
        identifiedView = findViewById(R.id.identified);
        unidentifiedView = findViewById(R.id.unidentify);
        frontText = (TextView) findViewById(R.id.txt_front);
        reverseText = (TextView) findViewById(R.id.txt_reverse);
        frontImage = (ImageView) findViewById(R.id.img_front);
        reverseImage = (ImageView) findViewById(R.id.img_reverse);
        saveText = (TextView) findViewById(R.id.txt_save);
        saveText.setOnClickListener(this);
        headUnidentifiedText = (TextView) findViewById(R.id.txt_head_unidentify);
        headIdentifiedText = (TextView) findViewById(R.id.txt_head_identified);
        headIdentifiedImage = (ImageView) findViewById(R.id.img_head_identified);

        // Both callbacks call startActivityForResult on this activity: request code 100 for the
        // camera, 200 for the gallery. onActivityResult treats every code except 200 as a camera
        // result.
        photoPopup = new PhotoPopupWindow(this, new PhotoSourceListener() {

            @Override
            public void onCameraSelected() { // 拍照
                // 调用相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image to this file and does
                // not return it in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageUtil.getTempImageFile()));
                startActivityForResult(intent, 100);
                photoPopup.dismiss();
            }

            @Override
            public void onGallerySelected() { // 从相册选择
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Limits the picker to image types; the chosen item's URI comes back through
                // data.getData().
                intent.setType("image/*");
                startActivityForResult(intent, 200);
                photoPopup.dismiss();

            }
        });
        // Kept so the click handlers can start the slide-in animation on the popup's content
        // before showing it.
        popupLayout = photoPopup.popupContainer;
    }

    @Override
    public void initListener() {
        frontImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the toggle, so whichever source is picked, the result lands in the
                // front slot. A second tap while the popup is open only closes it.
                pendingImageTarget = 100;
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                } else {
                    popupLayout.startAnimation(AnimationUtils.loadAnimation(UploadCarPhotoActivity.this,
                            R.anim.activity_translate_in));
                    // Anchored to the ll_upload view at the bottom edge with zero offsets.
                    photoPopup.showAtLocation((View) findViewById(R.id.ll_upload), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        reverseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the front slot, but target 101 sends the result to reverseImage
                // and carsUserString.
                pendingImageTarget = 101;
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                } else {
                    popupLayout.startAnimation(AnimationUtils.loadAnimation(UploadCarPhotoActivity.this,
                            R.anim.activity_translate_in));
                    photoPopup.showAtLocation((View) findViewById(R.id.ll_upload), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // A missing extra defaults to 2, the editable upload state.
        authStatus = getIntent().getIntExtra("authStatus", 2);
        if ("2001".equals(getIntent().getStringExtra("type")) && getIntent().getIntExtra("authStatus", 2) == 2) {
            authStatus = 2;
        }

        // Type 1001 forces the upload state whatever the extra says; for example, authStatus 1
        // with type 1001 still shows editable slots.
        if ("1001".equals(getIntent().getStringExtra("type"))) {
            authStatus = 2;
        }


        if (authStatus == 2) {// 没有上传照片
            identifiedView.setVisibility(View.GONE);
            unidentifiedView.setVisibility(View.VISIBLE);
            headUnidentifiedText.setText("您还没有提交车辆的照片");
            saveText.setVisibility(View.VISIBLE);
            // An empty stored string means no local photo yet, so the placeholder label stays.
            // Otherwise the Base64 text written by onActivityResult is decoded back into a bitmap
            // for the slot.
            if (!"".equals(PhonePrefs.getInstance(userTel).getString("carsString", ""))) {// 已经上传
                frontText.setVisibility(View.GONE);
                frontImage.setImageBitmap(ImageUtil.decodeBase64ToBitmap(PhonePrefs.getInstance(userTel).getString("carsString", "")));
            } else {
                frontText.setText("上传车辆45°照片(必填)");
            }
            if (!"".equals(PhonePrefs.getInstance(userTel).getString("carsUserString", ""))) {// 已经上传
                reverseText.setVisibility(View.GONE);
                reverseImage.setImageBitmap(ImageUtil.decodeBase64ToBitmap(PhonePrefs.getInstance(userTel).getString(
                        "carsUserString", "")));
            } else {
                reverseText.setText("上传人车合照(选填)");
            }
        } else if (authStatus == 1) { // 认证通过
            // Approved: both slots are disabled so taps cannot open the popup. Only the server
            // paths carsPath and carsUserPath are used, never the local Base64 copies.
            identifiedView.setVisibility(View.VISIBLE);
            unidentifiedView.setVisibility(View.GONE);
            headIdentifiedText.setText("您的车辆已认证通过");
            headIdentifiedImage.setImageResource(R.drawable.ic_order_complete);
            frontText.setVisibility(View.GONE);
            reverseText.setVisibility(View.GONE);
            frontImage.setEnabled(false);
            reverseImage.setEnabled(false);
            // The path is handed to com.e.a.t only when it is non-empty; if it is empty, the slot
            // keeps whatever the layout shows.
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("carsPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("carsPath", "")).a(frontImage, null);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("carsUserPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("carsUserPath", "")).a(reverseImage, null);
        } else if (authStatus == 0) { // 认证中
            // Under review: the same read-only layout and path handling as the approved state,
            // with a different header text.
            identifiedView.setVisibility(View.VISIBLE);
            unidentifiedView.setVisibility(View.GONE);
            headIdentifiedText.setText("您的车辆认证中");
            headIdentifiedImage.setImageResource(R.drawable.ic_order_complete);
            frontImage.setEnabled(false);
            reverseImage.setEnabled(false);
            frontText.setVisibility(View.GONE);
            reverseText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("carsPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("carsPath", "")).a(frontImage, null);
            if (!TextUtils.isEmpty(PhonePrefs.getInstance(userTel).getString("carsUserPath", "")))
                com.e.a.t.a(this).a(PhonePrefs.getInstance(userTel).getString("carsUserPath", "")).a(reverseImage, null);
        }
    }

    @Override
    public void onClick(View v, int tag) {
        switch (v.getId()) {
            // Save only finishes the activity; each photo was already written to PhonePrefs when
            // it was picked.
            case R.id.txt_save:
                finish();
                break;
        }
    }

    /**
     * 处理拍照结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave both slots and the stored strings unchanged.
        if (Activity.RESULT_OK == resultCode) {
            // Chooses the slot from the last tap first, then the image source from the request
            // code.
            switch (pendingImageTarget) {
                case 100: // 车辆45度
                    // Gallery result: the content URI is turned into a file path, and
                    // ThumbnailDecoder decodes the file at reduced size before it is shown.
                    if (requestCode == 200) {
                        String picturePath = ImageUtil.getPathFromUri(data.getData());
                        Bitmap frontBitmap = ThumbnailDecoder.decodeSampledBitmap(picturePath);
                        frontImage.setImageBitmap(frontBitmap);
                        frontText.setVisibility(View.GONE);
                        // 保存
                        String carsString = ImageUtil.encodeBitmapToBase64(frontBitmap);
                        // The displayed bitmap is encoded to Base64 and replaces any earlier
                        // value; initData decodes it on the next visit in state 2.
                        PhonePrefs.getInstance(userTel).putString("carsString", carsString);

                    } else {
                        // 照片的原始资源地址
                        Bitmap frontBitmap = ThumbnailDecoder.decodeSampledBitmap(tempImagePath);
                        // Camera result, meaning any request code other than 200: the image comes
                        // from tempImagePath.
                        frontImage.setImageBitmap(frontBitmap);
                        frontText.setVisibility(View.GONE);
                        // 保存
                        String carsString = ImageUtil.encodeBitmapToBase64(frontBitmap);
                        PhonePrefs.getInstance(userTel).putString("carsString", carsString);
                    }
                    break;
                case 101:// 人车合照
                    if (requestCode == 200) {
                        String picturePath = ImageUtil.getPathFromUri(data.getData());
                        Bitmap reverseBitmap = ThumbnailDecoder.decodeSampledBitmap(picturePath);
                        reverseImage.setImageBitmap(reverseBitmap);
                        reverseText.setVisibility(View.GONE);
                        // 保存
                        String carsUserString = ImageUtil.encodeBitmapToBase64(reverseBitmap);
                        PhonePrefs.getInstance(userTel).putString("carsUserString", carsUserString);
                    } else {
                        Bitmap reverseBitmap = ThumbnailDecoder.decodeSampledBitmap(tempImagePath);
                        // Logs the decoded width, height and pixel byte size for this slot only.
                        // The size is rowBytes times height; for example, 1600 bytes per row × 900
                        // rows = 1,440,000 bytes.
                        Log.e("--w---", reverseBitmap.getWidth() + "");
                        Log.e("--h---", reverseBitmap.getHeight() + "");
                        Log.e("-s---", reverseBitmap.getRowBytes() * reverseBitmap.getHeight() + "");
                        reverseImage.setImageBitmap(reverseBitmap);
                        reverseText.setVisibility(View.GONE);
                        // 保存
                        String carsUserString = ImageUtil.encodeBitmapToBase64(reverseBitmap);
                        // Stored the same way as the front slot; nothing on this screen checks
                        // that either slot has been filled.
                        PhonePrefs.getInstance(userTel).putString("carsUserString", carsUserString);
                    }
                    break;
            }
        }
    }
}
