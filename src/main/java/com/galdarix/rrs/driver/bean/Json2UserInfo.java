/*
 * Holds body with eight texts, among them name, level, head image url and auth status. All are
 * plain String fields with getters and setters and are null until set. Unlike Json2UserDetail, no
 * header is held.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 首页用户信息 (1005)
 */
public class Json2UserInfo {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * betAcnt and praise are kept as text, so any arithmetic on them needs parsing and a null
         * check first.
         */
        private String betAcnt;
        private String praise;
        private String userName;
        private String userLevel;
        private String userHeadUrl;
        /**
         * Text, like the authStatus in Json2UserDetail and unlike the int extra the upload screens
         * read.
         */
        private String authStatus;
        private String carsProp;
        /**
         * carsProp and freezeFlag stay raw text; this class gives no meaning to their values.
         */
        private String freezeFlag;

        public String getBetAcnt() {
            return betAcnt;
        }

        public void setBetAcnt(String betAcnt) {
            this.betAcnt = betAcnt;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public void setUserHeadUrl(String userHeadUrl) {
            this.userHeadUrl = userHeadUrl;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getCarsProp() {
            return carsProp;
        }

        public void setCarsProp(String carsProp) {
            this.carsProp = carsProp;
        }

        public String getFreezeFlag() {
            return freezeFlag;
        }

        public void setFreezeFlag(String freezeFlag) {
            this.freezeFlag = freezeFlag;
        }

    }
}
