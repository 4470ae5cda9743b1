/*
 * Wraps PostingBase posting with an availability check: an unavailable context gives -104 from
 * post() and -102 from getErrorCode(), and a null result from the base post becomes -102.
 */
package com.umeng.socialize.controller.posting;

import android.content.Context;

import com.umeng.socialize.bean.ShareResponse;
import com.umeng.socialize.bean.ShareResponse2;
import com.umeng.socialize.bean.ShareTarget;

public class ShareHandler extends PostingBase {
	public ShareHandler(ShareResponse2 shareResponse2) {
		super(shareResponse2);
	}

	@Override
	public final ShareResponse post(Context context, ShareTarget shareTarget, String... strArr) {
		if (isAvailable(context)) {
			ShareResponse post = super.post(context, shareTarget, strArr);
			if (post == null) {
				return new ShareResponse(-102);
			}
			return post;
		}
		return new ShareResponse(-104);
	}

	@Override
	public final int getErrorCode(Context context) {
		if (isAvailable(context)) {
			return super.getErrorCode(context);
		}
		return -102;
	}
}
