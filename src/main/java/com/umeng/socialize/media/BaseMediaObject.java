/*
 * Media objects hold a media URL plus a title, thumb and text string, all empty by default. The
 * Parcel constructor and writeToParcel carry the same four strings in the same order, so a
 * subclass must call super on both sides to keep the stream aligned. A subclass gets the URL
 * check, the getters and the GENERIC platform without overriding them.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.text.TextUtils;

import com.umeng.socialize.bean.SharePlatform;

/**
 * 媒体内容基类
 * 
 */
public abstract class BaseMediaObject  implements UMediaObject{

	protected String mediaUrl = "";
	protected String qzoneTitle = "";
	protected String qzoneThumb = "";
	protected String text = "";
	protected String reservedOne = "";
	protected String reservedTwo = "";
	protected int reservedFlag = 0;

	public BaseMediaObject() {
		
	}
	
	/**
	 * A null parcel leaves every field at its empty-string default.
	 */
	protected BaseMediaObject(Parcel in) {
		if(in != null){
			this.mediaUrl = in.readString();
			this.qzoneTitle = in.readString();
			this.qzoneThumb = in.readString();
			this.text = in.readString();
		}
	}
	
	

	public int describeContents() {
		return 0;
	}

	/**
	 * 媒体内容的url
	 * 
	 */
	public BaseMediaObject(String url) {
		mediaUrl = url;
	}
	
	/**
	 * 获取媒体内容的链接
	 * @return 返回String类型的链接
	 */
	public final String getMediaUrl() {
		return this.mediaUrl;
	}
	
	/**
	 * check uri 合法性
	 */
	public final boolean isUrlMedia() {
		// True only for a non-null, non-empty URL, so both the default "" and a null passed to the
		// URL constructor give false.
		return !TextUtils.isEmpty(mediaUrl)? true:false;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.mediaUrl);
		out.writeString(this.qzoneTitle);
		out.writeString(this.qzoneThumb);
		out.writeString(this.text);
	}
	
	public String getQzoneTitle() {
		return this.qzoneTitle;
	}

	public final String getQzoneThumb() {
		return this.qzoneThumb;
	}

	public final String getText() {
		return this.text;
	}
	
	

	/**
	 * Final, so every subclass reports GENERIC.
	 */
	public final com.umeng.socialize.bean.SharePlatform getTargetPlatform() {
		return SharePlatform.GENERIC;
	}

	public String toString() {
		return "BaseMediaObject [media_url=" + this.mediaUrl + ", qzone_title="
				+ this.qzoneTitle + ", qzone_thumb=" + this.qzoneThumb + "]";

	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
