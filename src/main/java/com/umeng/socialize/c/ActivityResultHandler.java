/*
 * Base for a share platform handler: subclasses supply the entity, platform id and auth behaviour,
 * and register() publishes the entity and the handler itself to ShareConfig. getEntity() returns
 * the stored entity or builds one through createEntity(). setImage() blocks until a ShareImage
 * reports ready, then fills imageUrl and the image path entries in params.
 */
package com.umeng.socialize.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareResponse2;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.ShareImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.SocializeLog;
import com.umeng.socialize.utils.SocializePaths;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class ActivityResultHandler {
	private static final String TAG = ActivityResultHandler.class.getName();
	public static ShareResponse2 sharedResponse = null;
	public String content;
	public ShareConfig config = ShareConfig.getInstance();
	public Context context = null;
	protected boolean enableCheck = true;
	public ShareEntity entity = null;
	public String imageUrl;
	public UMediaObject media = null;
	public Map<String, String> params = new HashMap<>();
	public String tag = "";

	public abstract void authorize(Activity activity, UMAuthListener uMAuthListener);

	protected abstract ShareEntity createEntity();

	/**
	 * The entity is reused only if createEntity() stores it in entity, as SmsShareContent does;
	 * otherwise each call builds a new one.
	 */
	public final ShareEntity getEntity() {
		return this.entity != null ? this.entity : createEntity();
	}

	public abstract int getPlatformId();

	public abstract boolean isAuthSupported();

	public abstract boolean isLoginRequired();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

	/**
	 * The entity is set before the handler, so getEntity() has built it before this handler is
	 * registered.
	 */
	public final void register() {
		ShareConfig.setEntity(getEntity());
		ShareConfig.setHandler(this);
	}

	protected abstract void setNeedLogin(boolean needLogin);

	public final void setImage(UMediaObject uMediaObject) {
		ShareImage shareImage;
		if (uMediaObject == null || !(uMediaObject instanceof ShareImage)) {
			SocializeLog.debug(TAG, "parse image params error , uMediaObject is null or isn't instance of UMImage");
		} else {
			shareImage = (ShareImage) uMediaObject;
			// Wait until the image has been prepared
			if (!shareImage.ready) {
				try {
					shareImage.lock.lock();
					// Each await gives up after 2 seconds and the loop rechecks ready, so a missed
					// signal only delays the wake-up; an interrupt ends the wait and the code
					// below runs even if ready is still false.
					while (!shareImage.ready) {
						shareImage.condition.await(2, TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					shareImage.lock.unlock();
				}
			}
			// An imageUrl that is already set is kept; otherwise the thumbnail URL is preferred,
			// and the full URL is used when the thumbnail URL is empty.
			if (TextUtils.isEmpty(this.imageUrl)) {
				if (TextUtils.isEmpty(shareImage.getThumbUrl())) {
					this.imageUrl = shareImage.getUrl();
				} else {
					this.imageUrl = shareImage.getThumbUrl();
				}
			}
			String url = shareImage.getUrl();
			String localPath = shareImage.getLocalPath();
			// A local path that SocializePaths rejects is stored as an empty string, while the
			// remote URL is stored as given.
			String str = !SocializePaths.isValidPath(localPath) ? "" : localPath;
			this.params.put("image_path_local", str);
			this.params.put("image_path_url", url);
		}
	}
}
