// Stand-in for the share SDK's WeChat handler (obfuscated name): m_2 = to the circle, b = link.
package com.umeng.socialize.weixin.a;

import android.content.Context;

public class a_2 {
    public boolean m_2;
    public String b;

    public a_2(Context context, String appId, String appSecret) {
    }

    /** addToSocialSDK. */
    public void f() {
    }
}
