/*
 * Holds body, whose list pairs each order id with a state text; all are plain fields with getters
 * and setters.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 订单状态 (2007)
 */
public class Json2OrderStatus {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * This is null when not set, so check it before looping.
         */
        private List<State> list;

        public List<State> getList() {
            return list;
        }

        public void setList(List<State> list) {
            this.list = list;
        }

        public static class State {
            private String orderId;
            private String state;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Joins both fields; for example, orderId "12" and state "3" give State [orderId=12,
             * state=3], and an unset field prints as null.
             */
            @Override
            public String toString() {
                return "State [orderId=" + orderId + ", state=" + state + "]";
            }
        }
    }
}
