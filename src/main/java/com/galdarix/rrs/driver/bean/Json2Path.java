/*
 * Holds body with seven image path texts. Each is a plain field with a getter and a setter and is
 * null when not set.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 证件图片路径 (1009)
 */
public class Json2Path {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * The fields are independent, so any subset may be null while the others are set.
     */
    public static class Body {
        /**
         * idCard1Path, idCard2Path and insurance1Path carry the same names as the PhonePrefs keys
         * that UploadIdentifyCardActivity and UploadInsuranceActivity read once their slots are
         * locked.
         */
        private String idCard1Path;
        private String idCard2Path;
        private String drivingLicensePath;
        private String drivingCardPath;
        private String insurance1Path;
        private String carsUserPath;
        private String carsPath;

        public String getIdCard1Path() {
            return idCard1Path;
        }

        public void setIdCard1Path(String idCard1Path) {
            this.idCard1Path = idCard1Path;
        }

        public String getIdCard2Path() {
            return idCard2Path;
        }

        public void setIdCard2Path(String idCard2Path) {
            this.idCard2Path = idCard2Path;
        }

        public String getDrivingLicensePath() {
            return drivingLicensePath;
        }

        public void setDrivingLicensePath(String drivingLicensePath) {
            this.drivingLicensePath = drivingLicensePath;
        }

        public String getDrivingCardPath() {
            return drivingCardPath;
        }

        public void setDrivingCardPath(String drivingCardPath) {
            this.drivingCardPath = drivingCardPath;
        }

        public String getInsurance1Path() {
            return insurance1Path;
        }

        public void setInsurance1Path(String insurance1Path) {
            this.insurance1Path = insurance1Path;
        }

        public String getCarsUserPath() {
            return carsUserPath;
        }

        public void setCarsUserPath(String carsUserPath) {
            this.carsUserPath = carsUserPath;
        }

        public String getCarsPath() {
            return carsPath;
        }

        public void setCarsPath(String carsPath) {
            this.carsPath = carsPath;
        }

    }
}
