// Stand-in for the share SDK: one service per descriptor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.controller.posting.SocialServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new SocialServiceImpl(new ShareEntity(descriptor, "-1", 0));
            services.put(descriptor, service);
        }
        return service;
    }
}
