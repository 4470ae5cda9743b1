// Stand-in for the share SDK: an answer of its server.
package com.umeng.socialize.net.base;

public class BaseResponse {
    public int status;
    public String message = "";
}
