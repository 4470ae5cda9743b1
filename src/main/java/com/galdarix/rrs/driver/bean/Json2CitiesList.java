/*
 * Holds body, whose cityList carries one City per entry with a code, a name and a choice flag.
 * Every member is a plain field with a getter and a setter.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 服务城市列表 (3011)
 */
public class Json2CitiesList {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * This is null when not set, so callers check it before looping.
         */
        private List<City> cityList;

        public List<City> getCityList() {
            return cityList;
        }

        public void setCityList(List<City> cityList) {
            this.cityList = cityList;
        }

        public static class City {
            private String cityCode;
            private String cityName;
            /**
             * A primitive boolean, so an entry without it reads as false rather than null.
             */
            private boolean choice;

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public boolean isChoice() {
                return choice;
            }

            public void setChoice(boolean choice) {
                this.choice = choice;
            }

        }
    }
}
