/*
 * Shares one ShareEntity to one platform. Custom platforms are handed to the click listener
 * registered for them in ShareConfig. Other platforms either open ShareActivity (openShare) or
 * post straight away (directShare, then postWithToken, then postShare), and an unauthorized
 * platform is authorized first. The authPending flag carries directShare's intent through
 * openShare's authorization callback, so that the post happens without the activity. postShare
 * does the network request in a SocializeTask and reports to the caller's listener and, while
 * entity.posting is set, to the listeners in ShareConfig. It then starts a config sync, resets
 * ShareConfig and saves cached image URIs.
 */
package com.umeng.socialize.controller.posting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.ErrorToaster;
import com.umeng.socialize.bean.PlatformConfig;
import com.umeng.socialize.bean.RequestParams;
import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareMode;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareResponse;
import com.umeng.socialize.bean.ShareTarget;
import com.umeng.socialize.common.ResourceHelper;
import com.umeng.socialize.common.SocializeTask;
import com.umeng.socialize.controller.ServiceFactory;
import com.umeng.socialize.controller.ShareService;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.AuthError;
import com.umeng.socialize.net.ShareMultiRequest;
import com.umeng.socialize.net.ShareMultiResponse;
import com.umeng.socialize.net.SingleShareRequest;
import com.umeng.socialize.net.base.BaseResponse;
import com.umeng.socialize.net.base.RequestExecutor;
import com.umeng.socialize.utils.DialogUtils;
import com.umeng.socialize.utils.ListenerUtils;
import com.umeng.socialize.utils.PlatformUtils;
import com.umeng.socialize.utils.ShareUtils;
import com.umeng.socialize.utils.SocializeLog;
import com.umeng.socialize.utils.SocializePaths;
import com.umeng.socialize.view.AuthDialog;
import com.umeng.socialize.view.ShareActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ShareController implements ShareService {
	/**
	 * Static, so it is built only once by ensureDefaultListener and is shared by every controller.
	 * It keeps the application context and config of the controller that first built it, and
	 * openShare and directShare add it to the config on every call.
	 */
	public static SocializeListeners.SnsPostListener defaultListener = null;
	/**
	 * Filled lazily by initService from entity.descriptor. It stays null until the first public
	 * call, or forever if entity is null.
	 */
	UMSocialService socialService;
	ShareConfig config = ShareConfig.getInstance();
	/**
	 * Set only by directShare just before it hands an unauthorized platform to openShare. While
	 * true, a successful authorization posts with the new uid instead of starting ShareActivity.
	 * Error, cancel or use clears it.
	 */
	boolean authPending = false;
	ShareEntity entity;
	private AuthDialog authDialog = null;
	private boolean initialized = false;

	final String tag = ShareController.class.getSimpleName();
	
	
	public ShareController(ShareEntity entity){
		this.entity = entity;
	}
	
	@Override
	public final void openShare(Context context, SharePlatform sharePlatform,
			SocializeListeners.SnsPostListener listener) {
		// An invalid platform returns silently, and the listener is never called.
		if (!ShareUtils.isPlatformValid(context, sharePlatform))
			return;
		
		if(listener == null){
			// The placeholder means the listener passed on below is never null, including the copy
			// that the authorization callback captures.
			listener = new ListenerUtils.EmptyPostListener();
		}
		
		initService();
		
		// openShare records usage with code 2, and directShare records code 8 for the same
		// platform.
		ShareEntity.recordUsage(context, sharePlatform , 2);
		ShareConfig.setCurrentPlatform(sharePlatform);
		
		// 加载默认监听器
		ensureDefaultListener(context.getApplicationContext());
		
		// 注册默认分享回调
		this.config.addListener(defaultListener);
		
		if (sharePlatform.isCustomPlatform()) {
			dispatchClick(context, sharePlatform, listener);
		}else{
			// The descriptor and platform name let ShareActivity work on the same entity and
			// platform as this controller.
			final Intent intent = new Intent(context, ShareActivity.class);
			intent.putExtra("dc", this.entity.descriptor);
			intent.putExtra("sns", sharePlatform.toString());
			
			final SocializeListeners.SnsPostListener tmpListener = listener;
			if (PlatformUtils.isAuthorized(context, sharePlatform))
			{
				// Reached with authPending true only when directShare asked for a direct post, so
				// the stored uid is used and no activity is shown.
				if (this.authPending)
				{
					String token = PlatformUtils.getUid(context, sharePlatform);
					this.authPending = false;
					postWithToken(context, token, sharePlatform,
							listener);
				}
				else
				{
					// The listener is added only if the config does not already hold it, so
					// repeated openShare calls with the same listener don't multiply its
					// callbacks.
					if (this.config.countListener(listener) <= 0) {
						this.config.addListener(listener);
					}
					context.startActivity(intent);
				}
			}else {
				//没有授权的情况下进行操作.
				final ProgressDialog dialog = DialogUtils.createProgressDialog(context, sharePlatform,
						"", false);
				// Every callback dismisses the progress dialog. Error and cancel also drop a
				// pending direct post.
				SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {

					@Override
					public void onError(AuthError error,SharePlatform sharePlatform) {
						ShareController.this.authPending = false;
						ShareUtils.dismissDialog(dialog);
					}

					@Override
					public void onComplete(Bundle values, SharePlatform sharePlatform) {
						ShareUtils.dismissDialog(dialog);

						String uid = values.getString("uid");
						// If authorization reports an empty uid, nothing is saved or posted, no
						// activity starts, and authPending keeps its value.
						if (TextUtils.isEmpty(uid)) {
							return;
						}
						PlatformUtils.saveUid(context, sharePlatform, uid);

						SocializeLog.debug(tag, "do oauth successed " + sharePlatform);

						if (ShareController.this.authPending)
						{
							ShareController.this.authPending = false;
							ShareController.this.postWithToken(context, uid, sharePlatform,
									tmpListener);
						}
						else {
							if(tmpListener != null){
								ShareController.this.config.addListener(tmpListener);
							}
							context.startActivity(intent);
						}
					}

					@Override
					public void onCancel(SharePlatform sharePlatform) {
						ShareController.this.authPending = false;
						ShareUtils.dismissDialog(dialog);
					}

					@Override
					public void onStart(SharePlatform sharePlatform) {
						ShareUtils.dismissDialog(dialog);
					}
				};

				ShareUtils.showDialog(dialog);
				this.socialService.authorize(context, sharePlatform,
						authListener);
			}
		}
	}

	// 使用给定的uid发送分享，优先使用实体中待发送的请求参数
	public final void postWithToken(final Context context,
			final String uid, final SharePlatform sharePlatform,
			final SocializeListeners.SnsPostListener listener) {
		
		if (!ShareUtils.isPlatformSupported(sharePlatform))
			return;
		
		initService();
		
		RequestParams params = null;
		// Pending params are used once and then cleared, so the next post builds fresh params from
		// the entity's content and media.
		if(entity.pendingParams != null){
			params = entity.pendingParams;
			entity.pendingParams = null;
		}else{
			params = new RequestParams();
			params.content = entity.getShareContent();
			params.setMedia(entity.getShareMedia());
		}
		
		// Marks the post as started from this controller, so postShare also notifies ShareConfig's
		// listeners. onPostExecute clears it after the last notification.
		entity.posting = true;
		this.postShare(context, uid, sharePlatform.toString(), params,  listener);
	}

	@Override
	public final void postShare(final Context context, final String uid,
			final String platformName, RequestParams params,
			final SocializeListeners.SnsPostListener listener) {
		
		final SharePlatform platform = SharePlatform.fromString(platformName);

		initService();
		
		// The request runs in doInBackground. onPreExecute and onPostExecute notify the caller's
		// listener and, while entity.posting is true, the config's listeners.
		new SocializeTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (listener != null) {
					listener.onStart();// 开始分享回调
				}
				
				if (entity.posting) {
					config.notifyStart(SocializeListeners.SnsPostListener.class);
				}
			}

			@Override
			protected Object doInBackground() {
				ShareResponse result = null;
				ShareTarget shareTarget = new ShareTarget(platformName, uid);
				
				boolean isAuthen = false;
				// Authentication is checked only when the service is a ShareHandler. Otherwise
				// isAuthen stays false and the result is -104.
				if(ShareController.this.socialService instanceof ShareHandler){
					isAuthen = ((ShareHandler)socialService).isAuthenticated(context);
				}
				
				// The "-1" placeholder key is replaced with the service entity's key before the
				// entity goes into a request.
				if (isAuthen && "-1".equals(entity.entityKey)) {
					entity.entityKey = socialService.getEntity().entityKey;
				}

				if (isAuthen) {
					if(params == null){
						// Null params give -102 without any network request.
						return new ShareResponse(-102);
					}
					
					// A non-empty singleTarget sends a SingleShareRequest. Otherwise a
					// ShareMultiRequest is sent with the one target. Either way a null response
					// gives -103.
					if (!TextUtils.isEmpty(params.singleTarget)) {
						RequestExecutor executor = new RequestExecutor();
						SingleShareRequest request = new SingleShareRequest(context, entity, shareTarget.platform, shareTarget.uid, params);
						BaseResponse singleResponse = executor.execute(request);
						if (singleResponse != null) {
							result = new ShareResponse(singleResponse.status, singleResponse.message);
						} else {
							result = new ShareResponse(-103);
						}
					} else {
						ShareMultiResponse response;
						RequestExecutor executor = new RequestExecutor();
						ShareMultiRequest request = new ShareMultiRequest(context, entity, new ShareTarget[] { shareTarget }, params);
						response = (ShareMultiResponse)executor.execute(request);
						if(response == null){
							result = new ShareResponse(-103);
						}else{
							SocializeLog.debug("", "#### ShareMultiResponse toString : " + response.toString());
							if (response.entityInfo != null) {
								entity.updateFromResponse(response.entityInfo.toString(), response.extraInfo);
							}
							result = new ShareResponse(response.status, response.message);
							// The per-platform statuses are copied so that onPostExecute can read
							// this platform's code through getStatus.
							result.platformStatus.putAll(response.platformStatus);
						}
						
					}
				}else{
					result = new ShareResponse(-104);
					
					if (platform != null) {
						// The overall status stays -104 only when getStatus(platform) returns
						// -102; any other per-platform code replaces it.
						int code = result.getStatus(platform);
						if (-102 != code) {
							result.status = code;
						}
					}
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				ShareResponse shareResponse = (ShareResponse) result;
				super.onPostExecute(shareResponse);
				SharePlatform platform = SharePlatform.fromString(platformName);
				// Listeners get the per-platform code, not shareResponse.status. A non-200 code is
				// shown as an error before any listener is called.
				int code = shareResponse.getStatus(platform);
				if (200 != code) {
					ShareUtils.showError(context, platform, code);
				}
				if (listener != null) {
					listener.onComplete(code, entity);
				}
				
				if (entity.posting) {
					config.notifyComplete(SocializeListeners.SnsPostListener.class , code, entity);
				}
					
				final ShareHandler handler = ((ShareHandler)socialService);
				// The config sync runs as a separate task after listeners have their result. Its
				// code only decides whether the entity is marked synced, and it never reaches a
				// listener.
				new SocializeTask() {
					@Override
					protected Object doInBackground() {
						int code = handler.syncConfig(context);
						if(code == 200){
							ShareEntity.markSynced(context);
						}
						return null;
					}
				}.execute();
				
				ShareConfig.reset();
				
				if(ShareUtils.cachedUris != null && ShareUtils.cachedUris.size() >0){// 保存图片URI缓存
					Set<String> tmpCache = new HashSet<String>();
					for(Uri tmp : ShareUtils.cachedUris){
						String cacheName = tmp.getScheme() + "://" + tmp.getAuthority() + tmp.getPath();
						tmpCache.add(cacheName);
					}
					
					ShareUtils.saveUriCache(tmpCache, SocializePaths.cacheDir + "image_uri_cache");
				}
				
				// Cleared last so that notifyComplete above still sees the post as started here.
				entity.posting = false;
			}
			
		}.execute();
		
	}

	@Override
	public final void directShare(Context context, SharePlatform sharePlatform, SocializeListeners.SnsPostListener listener) {

		if (!ShareUtils.isPlatformValid(context, sharePlatform))
			return;
		
		if(listener == null){
			listener = new ListenerUtils.EmptyPostListener();
		}
		
		initService();
		
		ShareEntity.recordUsage(context, sharePlatform, 8);
		
		// NORMAL mode sets the target platform as current, and other modes use GENERIC. The
		// openShare fallback below sets the target platform again.
		if(entity.shareMode == ShareMode.NORMAL){
			ShareConfig.setCurrentPlatform(sharePlatform);
		}else{
			ShareConfig.setCurrentPlatform(SharePlatform.GENERIC);
		}
		
		// 加载默认监听器
		ensureDefaultListener(context.getApplicationContext());
		
		// 注册默认分享回调
		this.config.addListener(defaultListener);
		
		if(sharePlatform.isCustomPlatform()){
			dispatchClick(context, sharePlatform, listener);
		}else{
			
			SharePlatform platform = SharePlatform.fromString(sharePlatform.toString());
			String token = PlatformUtils.getUid(context, platform);
			// An authorized platform posts at once with the stored uid. An unauthorized one sets
			// authPending so that openShare's authorization callback posts instead of starting
			// ShareActivity. openShare then also records usage with code 2.
			if (PlatformUtils.isAuthorized(context, platform)) {
				postWithToken(context, token, sharePlatform, listener);
			}else {
				this.authPending = true;
				this.openShare(context, sharePlatform, listener);
			}
		}
	}
	
	/**
	 * The custom PlatformConfig is looked up by platform name. If there is no config or no
	 * clickListener, nothing happens and the listener is never called.
	 */
	private void dispatchClick(Context context , SharePlatform sharePlatform, SocializeListeners.SnsPostListener listener){
		ShareEntity pushEntity = this.entity;
		
		Map<String, PlatformConfig> customizePlatforms = ShareConfig.getCustomPlatforms();
		PlatformConfig config = customizePlatforms.get(sharePlatform.toString());
		if(config != null){
			if(config.clickListener != null){
				config.clickListener.onClick(context, pushEntity, listener);
			}
		}
	}
	
	private void initService(){
		if(this.socialService == null){
			if(entity != null)
				socialService = ServiceFactory.getService(entity.descriptor);
		}
	}
	
	/**
	 * The first caller's application context and its controller's config are captured for all
	 * later shares. 5027 and 5028 get the expired-authorization message, other non-200 codes get
	 * the retry message, and every toast depends on shouldShowToast.
	 */
	private void ensureDefaultListener(final Context context){
		if(defaultListener != null) return;
		
		defaultListener = new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onComplete(int eCode, ShareEntity pushEntity) {
				if (200 == eCode) {
					if(ShareController.this.config.shouldShowToast()){
						Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
					}
				} else if (5027 == eCode || 5028 == eCode) {
					if(ShareController.this.config.shouldShowToast()){
						ErrorToaster.show(context, eCode, "授权已过期，请重新授权...");
					}
				} else {
					if(ShareController.this.config.shouldShowToast()){
						ErrorToaster.show(context, eCode, "发送失败，请重试...");
					}
				}
			}

			@Override
			public void onStart() {
                if(ShareController.this.config.shouldShowToast()){
                    String tips = ResourceHelper.getString(context, "umeng_socialize_text_waitting_share");
                    Toast.makeText(context, tips , Toast.LENGTH_SHORT).show();
                }
			}
		};
	}
	
	
}
