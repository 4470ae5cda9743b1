/*
 * Carries a header of the Json2NewOrder.Header type and a body of fourteen profile texts, covering
 * status, bank, car, skills, head image, level, name, sex and phone. Every field is a private
 * String with a plain getter and setter, so an absent value is null rather than empty.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 用户详情 (1005)
 */
public class Json2UserDetail {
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
        /**
         * Text here, while UploadIdentifyCardActivity reads authStatus as an int extra in which 2
         * unlocks editing and 1 shows the certified heading. A value passed on from this field has
         * to be parsed first.
         */
        private String authStatus;
        /**
         * The three bank fields are separate texts with no link enforced between them, so any one
         * may be null while the others are set.
         */
        private String bankCardId;
        private String bankDeposit;
        private String bankName;
        /**
         * Car number, structure and type id are all texts; carsTypeId is not parsed here even
         * though it is named an id.
         */
        private String carsNumber;
        private String carsStructure;
        private String carsTypeId;
        private String skills;
        private String special;
        /**
         * Held as text; this class neither checks nor loads it.
         */
        private String userHeadUrl;
        /**
         * Also text, so levels compare as strings unless parsed; for example, "10" sorts before
         * "9".
         */
        private String userLevel;
        private String userName;
        private String userSex;
        /**
         * The same field name and type as userTel in Json2User.
         */
        private String userTel;

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getBankCardId() {
            return bankCardId;
        }

        public void setBankCardId(String bankCardId) {
            this.bankCardId = bankCardId;
        }

        public String getBankDeposit() {
            return bankDeposit;
        }

        public void setBankDeposit(String bankDeposit) {
            this.bankDeposit = bankDeposit;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCarsNumber() {
            return carsNumber;
        }

        public void setCarsNumber(String carsNumber) {
            this.carsNumber = carsNumber;
        }

        public String getCarsStructure() {
            return carsStructure;
        }

        public void setCarsStructure(String carsStructure) {
            this.carsStructure = carsStructure;
        }

        public String getCarsTypeId() {
            return carsTypeId;
        }

        public void setCarsTypeId(String carsTypeId) {
            this.carsTypeId = carsTypeId;
        }

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public String getSpecial() {
            return special;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public void setUserHeadUrl(String userHeadUrl) {
            this.userHeadUrl = userHeadUrl;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserTel() {
            return userTel;
        }

        public void setUserTel(String userTel) {
            this.userTel = userTel;
        }

    }
}
