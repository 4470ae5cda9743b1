/*
 * Share content that adds a text and a title, both empty by default, to the inherited content
 * string and media.
 */
package com.umeng.socialize.media;

/**
 * 基本的分享类型，包含分享内容，标题及媒体
 * 
 */
public abstract class BaseShareContent extends SimpleShareContent {
	protected String shareText = "";
	protected String shareTitle = "";
	
	public final String getShareText() {
		return this.shareText;
	}
	
	/**
	 * Returns the inherited shareImage, which may be null or any media type.
	 */
	public final UMediaObject getShareMedia() {
		return this.shareImage;
	}

	public final String getShareTitle() {
		return this.shareTitle;
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Prints the parent's shareContent, not shareText, and leaves out the title.
	 */
	public String toString() {
		return new StringBuilder().append("BaseShareContent [mShareContent=").append(this.shareContent)
																			 .append(", mShareMedia=").append(shareImage)
																			 .append("]").toString();
	}

}
