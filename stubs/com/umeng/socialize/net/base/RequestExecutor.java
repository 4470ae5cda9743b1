// Stand-in for the share SDK: its server can't be had, so a post is answered here: every target reports sent (200).
package com.umeng.socialize.net.base;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareTarget;
import com.umeng.socialize.net.ShareMultiRequest;
import com.umeng.socialize.net.ShareMultiResponse;

public class RequestExecutor {
    public BaseResponse execute(Object request) {
        if (request instanceof ShareMultiRequest) {
            ShareMultiResponse response = new ShareMultiResponse();
            response.status = 200;
            for (ShareTarget target : ((ShareMultiRequest) request).targets) {
                response.platformStatus.put(SharePlatform.fromString(target.platform), 200);
            }
            return response;
        }
        BaseResponse response = new BaseResponse();
        response.status = 200;
        return response;
    }
}
