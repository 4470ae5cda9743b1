/*
 * Holds body, whose list carries one Order per entry with its id, status, time, address, two price
 * texts and trade entries. All of these are plain fields with getters and setters.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 历史订单 (2001)
 */
public class Json2HistoryOrder {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * This is null if not set, so check it before iterating.
         */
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
             * An int, so a missing status reads as 0, which a caller cannot tell apart from a real
             * 0. Json2DoingOrders keeps status as text instead.
             */
            private int status;
            private String createTime;
            private String deliveryAddress;
            /**
             * Both prices stay text, so any sum or formatting must parse them first, and either
             * may be null.
             */
            private String orderDriverPrice;
            private String orderPrizePrice;
            /**
             * Shares its element type, Json2NewOrder.Body.Trade, with Json2DoingOrders.
             */
            private List<Json2NewOrder.Body.Trade> trade;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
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

            public String getOrderDriverPrice() {
                return orderDriverPrice;
            }

            public void setOrderDriverPrice(String orderDriverPrice) {
                this.orderDriverPrice = orderDriverPrice;
            }

            public String getOrderPrizePrice() {
                return orderPrizePrice;
            }

            public void setOrderPrizePrice(String orderPrizePrice) {
                this.orderPrizePrice = orderPrizePrice;
            }

            public List<Json2NewOrder.Body.Trade> getTrade() {
                return trade;
            }

            public void setTrade(List<Json2NewOrder.Body.Trade> trade) {
                this.trade = trade;
            }

        }
    }
}
