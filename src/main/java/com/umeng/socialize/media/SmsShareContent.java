/*
 * SMS share content that reports SharePlatform.SMS as its target. Parceling and toString fall
 * through to the parent's content-and-media form.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SharePlatform;

/**
 * 短信分享类型
 */
public final class SmsShareContent extends SimpleShareContent {
	@Override
	public final com.umeng.socialize.bean.SharePlatform getTargetPlatform() {
		return SharePlatform.SMS;
	}

	public SmsShareContent() {
		
	}
	
	protected SmsShareContent(Parcel in) {
		super(in);
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}
	
	public final String toString(){
		return super.toString();
	}
	
	/**
	 * Parcelable 对象必须实例化 CREATOR 静态成员变量
	 */
	public static final Parcelable.Creator<SmsShareContent> CREATOR = new Parcelable.Creator() {
		// Goes through SimpleShareContent's constructor, which reads the content string and then
		// the media.
		public final SmsShareContent createFromParcel(Parcel in) {
			return new SmsShareContent(in);
		}

		public final SmsShareContent[] newArray(int size) {
			return new SmsShareContent[size];
		}
	};
}
