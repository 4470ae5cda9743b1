/*
 * An image-type media object for an emoji, carrying a full image and a thumbnail next to the base
 * URL and strings. It reads from and writes to a parcel only through the base class, so the two
 * image fields are not carried. After a round trip through CREATOR both are null and toByte
 * returns null.
 */
package com.umeng.socialize.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.net.base.SocializeKeys;

import java.util.HashMap;
import java.util.Map;

public final class EmojiMediaObject extends BaseMediaObject {
	public ShareImage emojiImage;
	public ShareImage emojiThumbnail;
	
	protected EmojiMediaObject(Parcel in) {
		super(in);
	}

	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}

	/**
	 * Fills the map only when mediaUrl is non-empty, and otherwise returns it empty rather than
	 * null.
	 */
	public final Map<String, Object> toUrlExtraParams() {
		Map map = new HashMap();

		if (isUrlMedia()) {
			map.put(SocializeKeys.KEY_MEDIA_URL, this.mediaUrl);
			map.put(SocializeKeys.KEY_MEDIA_TYPE, MediaType.IMAGE);
		}

		return map;
	}

	/**
	 * The bytes come from emojiThumbnail, or null without one.
	 */
	public final byte[] toByte() {
		if (this.emojiThumbnail != null) {
			return this.emojiThumbnail.toByte();
		}

		return null;
	}

	public final MediaType getMediaType() {
		return MediaType.IMAGE;
	}

	public final String toString() {
		return new StringBuilder().append("UMEmoji [")
				.append(this.emojiImage.toString()).append("]").toString();
	}

	/**
	 * Rebuilds through the Parcel constructor, which restores only the four base strings.
	 */
	public static final Parcelable.Creator<EmojiMediaObject> CREATOR = new Parcelable.Creator() {
		public final EmojiMediaObject createFromParcel(Parcel in) {
			return new EmojiMediaObject(in);
		}

		public final EmojiMediaObject[] newArray(int size) {
			return new EmojiMediaObject[size];
		}
	};
}
