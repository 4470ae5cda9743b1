// Stand-in for the share SDK (UMServiceFactory, obfuscated name): the app's way to the service.
package com.umeng.socialize.controller;

public class a_2 {
    /** getUMSocialService. */
    public static UMSocialService a(String descriptor) {
        return ServiceFactory.getService(descriptor);
    }
}
