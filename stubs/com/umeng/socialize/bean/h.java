// Stand-in for the share SDK's platform list (SHARE_MEDIA, obfuscated name).
package com.umeng.socialize.bean;

public enum h {
    RENREN, DOUBAN, TENCENT, SINA, WEIXIN, WEIXIN_CIRCLE, SMS
}
