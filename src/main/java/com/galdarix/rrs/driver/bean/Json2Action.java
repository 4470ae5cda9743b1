/*
 * Nests the reply as body, then a list of Action entries, each with four text fields. Every level
 * is a plain holder with a getter, a setter and no logic, so any part missing from the data stays
 * null.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 活动列表 (3006)
 */
public class Json2Action {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * This is null rather than empty when no list was set, so callers check it before looping.
         */
        private List<Action> list;

        public List<Action> getList() {
            return list;
        }

        public void setList(List<Action> list) {
            this.list = list;
        }

        public static class Action {
            private String activityBanner;
            private String activityAddress;
            /**
             * Both dates are kept as unparsed text; any comparison or formatting is left to the
             * code that reads them.
             */
            private String activityBeginDate;
            private String activityEndDate;

            public String getActivityBanner() {
                return activityBanner;
            }

            public void setActivityBanner(String activityBanner) {
                this.activityBanner = activityBanner;
            }

            public String getActivityAddress() {
                return activityAddress;
            }

            public void setActivityAddress(String activityAddress) {
                this.activityAddress = activityAddress;
            }

            public String getActivityBeginDate() {
                return activityBeginDate;
            }

            public void setActivityBeginDate(String activityBeginDate) {
                this.activityBeginDate = activityBeginDate;
            }

            public String getActivityEndDate() {
                return activityEndDate;
            }

            public void setActivityEndDate(String activityEndDate) {
                this.activityEndDate = activityEndDate;
            }

        }
    }
}
