/*
 * Holds body with a single isExist field. It stays a String, so callers compare it as text, not as
 * a number.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 手机号是否已注册 (1008): isExist "1" 未注册, "0" 已注册
 */
public class Json2Phone {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String isExist;

        public String getIsExist() {
            return isExist;
        }

        public void setIsExist(String isExist) {
            this.isExist = isExist;
        }

    }
}
