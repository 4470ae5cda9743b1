/*
 * Implements UMSocialService on top of ShareHandler, which supplies entity, shareController and
 * authService. Share calls go to shareController and authorize goes to authService. refreshEntity
 * and sendToUsers run the inherited requestEntity and postToUids in a SocializeTask, show an error
 * for any non-200 status and then report to the listener if one is given. The content and media
 * setters write straight into the entity that the shareController and the requests read.
 */
package com.umeng.socialize.controller.posting;

import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestParams;
import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareResponse;
import com.umeng.socialize.bean.ShareTarget;
import com.umeng.socialize.common.SocializeTask;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.net.utils.RequestHelper;
import com.umeng.socialize.utils.PlatformUtils;
import com.umeng.socialize.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public final class SocialServiceImpl extends ShareHandler implements
		UMSocialService {

	private static final String logTag = SocialServiceImpl.class.getName();

	/**
	 * Fallback for getConfig when the entity has no config of its own. It is fetched again if it
	 * has become null.
	 */
	private static ShareConfig defaultConfig = ShareConfig.getInstance();

	/**
	 * Static, so one map is shared by every instance. volatile covers only the reference to the
	 * map.
	 */
	public static volatile Map<String, ShareEntity> entityCache = new HashMap<String, ShareEntity>();

	public SocialServiceImpl(ShareEntity entity) {
		super(entity);
	}

	@Override
	public final void refreshEntity(final Context context,
			final SocializeListeners.SocializeClientListener listener) {
		// The app key from this context is set before the task starts, so the entity request uses
		// it.
		RequestHelper.setAppKey(ShareUtils.getAppKey(context));
		new SocializeTask() {
			@Override
			protected void onPostExecute(Object result) {
				// requestEntity's result is read as an Integer status. A non-200 status is shown
				// with no platform.
				Integer code = (Integer) result;
				super.onPostExecute(code);
				if (200 != code) {
					ShareUtils.showError(context, null, code);
				}
				if (listener != null) {
					listener.onComplete(code, SocialServiceImpl.this.entity);
				}
			}

			@Override
			protected Object doInBackground() {
				return SocialServiceImpl.this.requestEntity(context);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}

	@Override
	public final boolean registerListener(CallbackConfig.ICallbackListener listener) {
		getConfig();
		// Registration goes to the static ShareConfig whichever config getConfig resolves.
		return ShareConfig.registerCallbackListener(listener);
	}

	@Override
	public final void directShare(Context context,
			SharePlatform platform, SocializeListeners.SnsPostListener listener) {
		shareController.directShare(context, platform, listener);
	}

	@Override
	public final void openShare(Context context,
			SharePlatform platform, SocializeListeners.SnsPostListener listener) {
		shareController.openShare(context, platform, listener);
	}

	@Override
	public final void postShare(Context context, String uid,
			String platformName, RequestParams params,
			SocializeListeners.SnsPostListener listener) {
		shareController.postShare(context, uid, platformName, params, listener);
	}

	@Override
	public final ShareConfig getConfig() {
		// A per-entity config takes precedence. With entity.config null, every caller shares
		// defaultConfig.
		if (entity.config == null) {
			if(defaultConfig == null){
				defaultConfig = ShareConfig.getInstance();
			}
			return defaultConfig;
		}
		return entity.config;
	}

	@Override
	public final void setShareContent(String shareContent) {
		entity.shareContent = shareContent;
	}

	@Override
	public final void authorize(Context context,
			SharePlatform platform, SocializeListeners.UMAuthListener authListener) {
		authService.authorize(context, platform, authListener);
	}

	@Override
	public final boolean setShareMedia(UMediaObject media) {
		ShareEntity shareEntity = this.entity;
		SharePlatform generic = SharePlatform.GENERIC;
		// Media is keyed by its own target platform, so each platform holds at most one media
		// object and a new one replaces the old.
		SharePlatform target = media.getTargetPlatform();
		if (shareEntity.mediaMap.containsKey(target)) {
			shareEntity.mediaMap.remove(target);
		}
		shareEntity.mediaMap.put(target, media);
		return true;
	}


	@Override
	public final void sendToUsers(final Context context, final SharePlatform platform,
			final SocializeListeners.MulStatusListener listener, final String... uids) {
		// Unauthorized platforms return without a network call; the listener gets a -101 response.
		if (!PlatformUtils.isAuthorized(context, platform)) {
			if (listener != null) {
				listener.onComplete(new ShareResponse(-101));
			}
			return;// 未授权
		}

		// The stored uid for the platform becomes the sender's target, and the recipient uids are
		// passed to postToUids unchanged.
		String token = PlatformUtils.getUid(context, platform);

		final ShareTarget shareTarget = new ShareTarget(platform.toString(), token);

		new SocializeTask() {
			@Override
			protected void onPostExecute(Object result) {
				ShareResponse shareResponse = (ShareResponse) result;
				super.onPostExecute(shareResponse);
				// Failures are also shown as an error display; the listener gets every response.
				if (200 != shareResponse.status) {
					ShareUtils.showError(context, platform, shareResponse.status);
				}
				if (listener != null) {
					listener.onComplete(shareResponse);
				}
			}

			@Override
			protected Object doInBackground() {
				return SocialServiceImpl.this.postToUids(context, shareTarget, uids);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}
}
