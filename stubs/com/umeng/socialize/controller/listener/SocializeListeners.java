// Stand-in for the share SDK's listeners: a() when a share starts, a(code, entity) when it ends
// (200 = sent).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.n;

public class SocializeListeners {
    public interface SnsPostListener {
        void a();

        void a(int code, n entity);
    }
}
