/*
 * Shows a full-width popup with camera, gallery and cancel choices, built from the
 * item_popupwindows layout. The constructor inflates the layout and routes the clicks of four
 * views to onClick. Camera and gallery choices are forwarded to the PhotoSourceListener. Cancel,
 * or a tap on the outer parent layout, dismisses the popup.
 */
package com.galdarix.rrs.driver.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.activity.PhotoSourceListener;

public final class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private LayoutInflater inflater;
	private Context context;
	private PhotoSourceListener listener;
	
	public LinearLayout popupContainer;
	private RelativeLayout parentLayout;
	private Button cameraButton;
	private Button photoButton;
	private Button cancelButton;

	public PhotoPopupWindow(Context context, PhotoSourceListener listener) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
		this.listener = listener;
		
		contentView = inflater.inflate(R.layout.item_popupwindows, null);
		popupContainer = (LinearLayout)contentView.findViewById(R.id.ll_popup);
		parentLayout = (RelativeLayout)contentView.findViewById(R.id.parent);
		cameraButton = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
		photoButton = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
		cancelButton = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
		
		// The outer parent layout gets the listener too, so a tap around the buttons closes the
		// popup.
		parentLayout.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null background together with setFocusable(true) lets the back key and touches
		// outside the window dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.parent:
			dismiss();
			break;

		// Choosing the camera or gallery does not dismiss the popup here; closing it is left to
		// the listener or a later tap.
		case R.id.item_popupwindows_camera:
			listener.onCameraSelected();
			break;

		case R.id.item_popupwindows_Photo:
			listener.onGallerySelected();
			break;

		case R.id.item_popupwindows_cancel:
			dismiss();
			break;
		}
	}

}
