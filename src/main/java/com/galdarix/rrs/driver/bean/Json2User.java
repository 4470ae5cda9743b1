/*
 * Carries a header of the Json2NewOrder.Header type and a body with userId and userTel. Both are
 * plain fields that stay null until set.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 登录结果 (1003)
 */
public class Json2User {
    private Json2NewOrder.Header header;
    private Body body;

    public Json2NewOrder.Header getHeader() {
        return header;
    }

    public void setHeader(Json2NewOrder.Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String userId;
        /**
         * Held as text, the same type as the userTel value that UploadIdentifyCardActivity reads
         * from AppPrefs to pick its PhonePrefs store.
         */
        private String userTel;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserTel() {
            return userTel;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }

    }
}
