// Stand-in for the share SDK: a share target. SMS (and e-mail) are handled on the phone; the others go through
// the SDK's server.
package com.umeng.socialize.bean;

public enum SharePlatform {
    GENERIC, SMS, EMAIL, SINA, WEIXIN, WEIXIN_CIRCLE, TENCENT, RENREN, DOUBAN;

    public boolean isCustomPlatform() {
        return this == SMS || this == EMAIL;
    }

    public int getPlatformId() {
        return ordinal();
    }

    public static SharePlatform fromString(String name) {
        for (SharePlatform platform : values()) {
            if (platform.toString().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
