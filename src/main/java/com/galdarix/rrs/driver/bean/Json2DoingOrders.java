/*
 * Holds body, whose list carries one Order per entry with its id, status, time, address, type,
 * trade entries and point flag; all levels are plain fields with getters and setters. The trade
 * entries reuse the Trade type nested in Json2NewOrder, so any change to that type changes these
 * orders too.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 未完成订单 (2003)
 */
public class Json2DoingOrders {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private List<Order> list;

        public List<Order> getList() {
            return list;
        }

        public void setList(List<Order> list) {
            this.list = list;
        }

        public static class Order {
            private String orderId;
            /**
             * Status is text here, while Json2HistoryOrder keeps it as an int, so comparing the
             * two needs a conversion.
             */
            private String status;
            private String createTime;
            private String deliveryAddress;
            /**
             * The accessors are getoType and setoType, with a lower-case o after get and set,
             * following the field name.
             */
            private String oType;
            private List<Json2NewOrder.Body.Trade> trade;
            /**
             * A primitive, so it is false when not set.
             */
            private boolean point;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDeliveryAddress() {
                return deliveryAddress;
            }

            public void setDeliveryAddress(String deliveryAddress) {
                this.deliveryAddress = deliveryAddress;
            }

            public String getoType() {
                return oType;
            }

            public void setoType(String oType) {
                this.oType = oType;
            }

            public List<Json2NewOrder.Body.Trade> getTrade() {
                return trade;
            }

            public void setTrade(List<Json2NewOrder.Body.Trade> trade) {
                this.trade = trade;
            }

            public boolean isPoint() {
                return point;
            }

            public void setPoint(boolean point) {
                this.point = point;
            }

        }
    }
}
