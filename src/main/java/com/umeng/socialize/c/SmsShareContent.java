/*
 * Shares content through the device's SMS app. The "sms" entity's click listener stores the
 * application context and the response, registers the post listener and checks the SIM. It then
 * takes text and image from the response according to shake or normal mode. If the image must be
 * downloaded, a SocializeTask does this behind a progress dialog before calling sendSms();
 * otherwise sendSms() is called directly. sendSms() picks an intent by whether the stock messaging
 * package is installed, the API level and whether there is an image URI, launches it, and records
 * the outcome with ShareConfig.
 */
package com.umeng.socialize.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.ShareConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareMode;
import com.umeng.socialize.bean.ShareResponse2;
import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.common.SocializeTask;
import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.ShareImage;
import com.umeng.socialize.media.TextImageMedia;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.DialogUtils;
import com.umeng.socialize.utils.PackageUtils;
import com.umeng.socialize.utils.ShareUtils;
import com.umeng.socialize.utils.SocializePaths;

public final class SmsShareContent extends ActivityResultHandler {
	/**
	 * Set on each click; sendSms() reads and changes it, so it depends on a click having set it
	 * first.
	 */
	ShareResponse2 response;

	@Override
	public final void authorize(Activity activity, UMAuthListener uMAuthListener) {
	}

	@Override
	protected final ShareEntity createEntity() {
		// Assigning entity as well as returning it lets getEntity() reuse this instance instead of
		// rebuilding it.
		this.entity = new ShareEntity("sms", "", -1);
		this.entity.displayName = "短信";
		this.entity.clickListener = new OnSnsPlatformClickListener() {
			@Override
			public final void onClick(Context context, ShareResponse2 shareResponse2, SnsPostListener snsPostListener) {
				// Only the application context is kept, so the caller's Activity is not held while
				// the share runs; the image loading dialog alone shows on the caller's screen.
				final Context callerContext = context;
				SmsShareContent.this.context = context.getApplicationContext();
				SmsShareContent.this.response = shareResponse2;
				SmsShareContent smsShareContent = SmsShareContent.this;
				ShareEntity shareEntity = SmsShareContent.this.entity;
				smsShareContent.config.addListener(snsPostListener);
				Object[] checkSim = ShareUtils.checkSim(smsShareContent.context);
				boolean showSimError = ShareConfig.getInstance().showSimError;
				// The share goes ahead when the SIM check returns null, its first element reads as
				// true, or showSimError is off, so with showSimError disabled a failed check is
				// ignored.
				if (checkSim == null || Boolean.parseBoolean(checkSim[0].toString()) || !showSimError) {
					context = smsShareContent.context;
					// URIs that an earlier sendSms() queued in ShareUtils.pendingUris are granted
					// here, at the start of the next share.
					ShareUtils.grantUris(context, ShareUtils.pendingUris);
					ShareImage shareImage;
					String defaultText;
					// In shake mode the text comes from response.content, and in other modes from
					// getDefaultText(). In both modes a TextImageMedia for SMS replaces that text
					// with its own and supplies the image, while a plain ShareImage supplies only
					// the image.
					if (smsShareContent.response.mode == ShareMode.SHAKE) {
						defaultText = smsShareContent.response.content.text;
						UMediaObject media = smsShareContent.response.getMedia(SharePlatform.SMS);
						if (media instanceof TextImageMedia) {
							ShareImage image = ((TextImageMedia) media).getImage();
							defaultText = ((TextImageMedia) media).getText();
							shareImage = image;
						} else {
							shareImage = media instanceof ShareImage ? (ShareImage) media : null;
						}
					} else {
						UMediaObject smsMedia = smsShareContent.response.getMedia(SharePlatform.SMS);
						if (smsMedia instanceof TextImageMedia) {
							TextImageMedia textImageMedia = (TextImageMedia) smsMedia;
							shareImage = textImageMedia.getImage();
							defaultText = textImageMedia.getText();
						} else {
							defaultText = smsShareContent.response.getDefaultText();
							shareImage = smsMedia instanceof ShareImage ? (ShareImage) smsMedia : null;
						}
					}
					// No download is needed when there is no image, the image needs none, or its
					// URL is empty; in that case the image's local path, or an empty string, goes
					// straight to sendSms().
					if (shareImage == null || !shareImage.needsDownload() || TextUtils.isEmpty(shareImage.getUrl())) {
						smsShareContent.sendSms(context, shareImage != null ? shareImage.getLocalPath() : "", defaultText, snsPostListener);
						return;
					}
					// The image has to be fetched first; the SMS is sent once the task finishes
					final String url = shareImage.getUrl();
					// The dialog and the later sendSms() both use the caller's context, captured
					// before the context variable was replaced.
					final Context context2 = callerContext;
					final String str = defaultText;
					final SnsPostListener snsPostListener2 = snsPostListener;
					new SocializeTask() {
						ProgressDialog dialog = DialogUtils.createProgressDialog(context2, null, "加载图片中,请稍候...", true);

						// Runs in the background: downloads the image and then waits 3 seconds.
						// The null it returns is not used, because onPostExecute() finds the file
						// again from the URL.
						private String fetchImage() {
							SocializePaths.downloadImage(url);
							try {
								Thread.sleep(3000);
							} catch (Exception e) {
							}
							return null;
						}

						@Override
						protected final void onPostExecute(Object result) {
							super.onPostExecute((String) result);
							ShareUtils.dismissDialog(this.dialog);
							// The path passed on is resolved from the same URL that fetchImage()
							// downloaded, not taken from the task result.
							SmsShareContent.this.sendSms(context2, SocializePaths.resolvePath(url), str, snsPostListener2);
						}

						@Override
						protected final Object doInBackground() {
							return fetchImage();
						}

						@Override
						protected final void onPreExecute() {
							super.onPreExecute();
							ShareUtils.showDialog(this.dialog);
						}
					}.execute();
					return;
				}
				String str;
				// Element 1 of the SIM check, when present, is the message shown; otherwise a
				// fixed no-SIM notice is used.
				if (checkSim == null || checkSim.length < 2 || checkSim[1] == null) {
					str = "抱歉,您的手机没有SIM卡~";
				} else {
					str = new String(checkSim[1].toString());
				}
				Toast.makeText(smsShareContent.context, str, Toast.LENGTH_SHORT).show();
			}
		};
		return this.entity;
	}

	@Override
	public final int getPlatformId() {
		return SharePlatform.SMS.getPlatformId();
	}

	@Override
	public final boolean isAuthSupported() {
		return true;
	}

	@Override
	public final boolean isLoginRequired() {
		return false;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	@Override
	protected final void setNeedLogin(boolean needLogin) {
	}

	@SuppressLint({"NewApi"})
	final void sendSms(Context context, String str, String text, SnsPostListener snsPostListener) {
		// The shared response is set back to NORMAL mode before any intent is built, whichever
		// path follows.
		this.response.mode = ShareMode.NORMAL;
		boolean isInstalled = PackageUtils.isInstalled("com.android.mms", context);
		Uri toUri = ShareUtils.toUri(context, str);
		Intent intent;
		if (!isInstalled) {
			if (Build.VERSION.SDK_INT >= 19) {
				// str is reused for the default SMS package; when it is null the intent is not
				// limited to one package.
				str = Telephony.Sms.getDefaultSmsPackage(context);
				intent = new Intent(Intent.ACTION_SEND);
				if (toUri == null) {
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, text);
				} else {
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, toUri);
					intent.putExtra(Intent.EXTRA_TEXT, text);
				}
				if (str != null) {
					intent.setPackage(str);
				}
			} else {
				// Below API 19, a SENDTO smsto: intent with no recipient is used.
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				if (toUri != null) {
					intent.putExtra(Intent.EXTRA_STREAM, toUri);
					// setType alone would drop the smsto: data.
					intent.setDataAndType(intent.getData(), "image/*");
					ShareUtils.pendingUris.add(toUri);
				}
			}
		} else if (toUri != null) {
			intent = new Intent(Intent.ACTION_SEND);
			if (isInstalled) {
				try {
					// The explicit compose activity is set only when Class.forName finds that
					// class; otherwise the exception is logged and the ACTION_SEND intent stays
					// implicit.
					Class.forName("com.android.mms.ui.ComposeMessageActivity");
					intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			intent.putExtra(Intent.EXTRA_STREAM, toUri);
			intent.setType("image/*");
			ShareUtils.pendingUris.add(toUri);
		} else {
			// Stock messaging is installed and there is no image: a view intent of the mms-sms
			// directory type is used, and the text travels only in sms_body below.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
		}
		// sms_body is added on every path, alongside EXTRA_TEXT where that was set.
		intent.putExtra("sms_body", text);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here is the application context, not
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e2) {
			// When no activity handles the intent, a listener receives code 10086 with the
			// response; without a listener, a toast appears only if the config reports a SIM
			// error.
			if (snsPostListener != null) {
				snsPostListener.onComplete(10086, this.response);
			} else if (this.config.isSimError()) {
				Toast.makeText(context, "抱歉,您的设备中没有短信程序...", Toast.LENGTH_SHORT).show();
			}
			e2.printStackTrace();
		} finally {
			// The finally block runs whether or not the launch succeeded, so the listener is
			// removed and status 200 is recorded in both cases.
			this.config.remove(SnsPostListener.class);
			this.config.record(SnsPostListener.class, 200, this.response);
		}
		// The share is reported after every launch attempt, including a failed one.
		ShareUtils.reportShare(context, this.response.title, text, this.response.getUrl(), "sms");
	}
}
