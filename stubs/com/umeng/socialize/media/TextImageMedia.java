// Stand-in for the share SDK: a text with an image.
package com.umeng.socialize.media;

public class TextImageMedia extends ShareImage {
    private ShareImage image;
    private String text = "";

    public ShareImage getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
