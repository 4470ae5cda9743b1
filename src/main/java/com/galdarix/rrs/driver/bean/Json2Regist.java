/*
 * Carries only resCode, an int that reads as 0 when not set.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 短信验证码校验结果 (3010)
 */
public class Json2Regist {
    private int resCode;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

}
