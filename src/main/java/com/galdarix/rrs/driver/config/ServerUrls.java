/*
 * Keeps the server endpoints as static strings. setBaseUrl rebuilds the user, assist and order
 * URLs together by appending a path with no separator, so "a/" gives "a/user".
 */
package com.galdarix.rrs.driver.config;

public final class ServerUrls {
    public static String rootPath = "";

    public static String baseUrl = "http://server.example/mecv-protocol/";
    
    public static String userUrl = baseUrl + "user";

    public static String assistUrl = baseUrl + "assist";

    public static String orderUrl = baseUrl + "order";

    /**
     * Final and built from rootPath once at class load, so neither setBaseUrl nor a later change
     * to rootPath alters it.
     */
    public static final String productServiceUrl = rootPath
            + "center/page/productservic";

    public static final String androidMenuUrl = rootPath
            + "center/page/androidmenu";

    public static void setBaseUrl(String baseUrl) {
        ServerUrls.baseUrl = baseUrl;

        ServerUrls.userUrl = baseUrl + "user";

        ServerUrls.assistUrl = baseUrl + "assist";

        ServerUrls.orderUrl = baseUrl + "order";
    }
}
