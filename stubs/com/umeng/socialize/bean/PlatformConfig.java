// Stand-in for the share SDK: a platform handled on the phone, with the listener that shares to it.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class PlatformConfig {
    public SocializeListeners.OnSnsPlatformClickListener clickListener;
}
