// Stand-in for the share SDK: a listener that does nothing.
package com.umeng.socialize.utils;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class ListenerUtils {
    public static class EmptyPostListener implements SocializeListeners.SnsPostListener {
    }
}
