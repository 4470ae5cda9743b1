/*
 * Carries a header of the Json2NewOrder.Header type and a body with two id texts, userId and
 * carsId. Each is a plain field with a getter and a setter and is null until set.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 注册结果 (1001)
 */
public class Json2NewUser {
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
         * Both ids are Strings, so no numeric parsing happens here.
         */
        private String carsId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCarsId() {
            return carsId;
        }

        public void setCarsId(String carsId) {
            this.carsId = carsId;
        }

    }
}
