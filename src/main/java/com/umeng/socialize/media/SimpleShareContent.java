/*
 * Share content holds a text string and one optional media object, and it answers each
 * UMediaObject query by delegating to that media. With no media, the media calls return null and
 * isUrlMedia returns false. The parcel form is the content string followed by the media as a
 * parcelable.
 */
package com.umeng.socialize.media;

import android.os.Parcel;

import java.util.Map;

/**
 * 最基本的分享类型，只包含分享内容，图片，可以用于短信分享。
 */
public abstract class SimpleShareContent implements UMediaObject {

	protected String shareContent = "";
	protected UMediaObject shareImage = null;
	/**
	 * Set per instance from the runtime class, so a subclass records its own name; it is not
	 * parceled.
	 */
	protected String className = this.getClass().getName();

	public SimpleShareContent() {

	}

	/**
	 * Reads in the order writeToParcel writes, with the media's class resolved through
	 * UMediaObject's class loader.
	 */
	protected SimpleShareContent(Parcel in) {
		if (in != null) {
			this.shareContent = in.readString();
			this.shareImage = in.readParcelable(UMediaObject.class
					.getClassLoader());
		}
	}

	public final String getShareContent() {
		return this.shareContent;
	}

	public final ShareImage getImageMedia() {
		// Also null when the media exists but is not a ShareImage.
		if (shareImage instanceof ShareImage) {
			return (ShareImage) shareImage;
		}
		return null;
	}

	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.shareContent);
		// A null media is written as null and read back as null.
		out.writeParcelable(this.shareImage, 0);
	}
	
	public final Map<String, Object> toUrlExtraParams() {
		if (this.shareImage != null) {
			return this.shareImage.toUrlExtraParams();
		}

		return null;
	}

	public final byte[] toByte() {
		if (this.shareImage != null) {
			return this.shareImage.toByte();
		}
		return null;
	}

	public final MediaType getMediaType() {
		if (this.shareImage != null) {
			return this.shareImage.getMediaType();
		}
		return null;
	}
	
	public final boolean isUrlMedia() {
		if (this.shareImage != null) {
			return this.shareImage.isUrlMedia();
		}
		return false;
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return new StringBuilder().append("SimplaShareContent [mShareContent=")
				.append(this.shareContent).append(", mShareImage=").append(this.shareImage)
				.append("]").toString();
	}

}
