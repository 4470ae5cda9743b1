/*
 * Holds one received order message as a Serializable header-and-body pair, with nested Trade
 * records and a list of SendInstall.Body.Pro packages. Java serialization needs every nested type
 * to be Serializable as well, so the whole tree can be serialized. Fields are filled through the
 * setters and read back through the getters. getBsJson and getTradeJson turn the two lists back
 * into JSON array strings, and each element is rendered by its own getJson. Prices, counts,
 * distance and coordinates stay strings as received; only transactionType, resCode and orderType
 * are ints.
 */
package com.galdarix.rrs.driver.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收的json数据封装
 */
public class Json2NewOrder implements java.io.Serializable {

    /**
     * Fixed version id for Java serialization of the outer class; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Header header;
    private Body body;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        // header and body stay null until their setters run, and string concatenation then prints
        // them as "null".
        return "Json2NewOrder [header=" + header + ", body=" + body + "]";
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Message metadata, kept apart from the order details in Body.
     */
    public static class Header implements java.io.Serializable {
        private String messageID;
        private String timeStamp;
        /**
         * transactionType and resCode are primitive ints, so they read 0 until set, whereas the
         * String fields read null.
         */
        private int transactionType;
        private int resCode;
        private String message;

        public String getMessageID() {
            return messageID;
        }

        public void setMessageID(String messageID) {
            this.messageID = messageID;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public int getResCode() {
            return resCode;
        }

        public void setResCode(int resCode) {
            this.resCode = resCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Header [messageID=" + messageID + ", timeStamp=" + timeStamp + ", transactionType=" + transactionType + ", resCode=" + resCode + ", message=" + message + "]";
        }
    }

    /**
     * Order details; every field except orderType is a String or a list, so callers convert
     * numeric values such as prices, distance and coordinates themselves.
     */
    public static class Body implements java.io.Serializable {

        private String packName;
        private String fetchTime;
        private String orderId;
        /**
         * orderType (int) and oType (String) are two independent fields; oType's accessors keep
         * the lower-case o as getoType and setoType.
         */
        private int orderType;
        private String oType;
        private String orderTotalPrice;
        private String orderDriverPrice;
        private String orderPrizePrice;
        private String appreContent;
        private String distance;
        private String takeType;
        private String deliveryAddress;
        private String signType;
        private String signDesc;
        /**
         * packageId is a single package number, separate from the per-package entries held in bs.
         */
        private String packageId;
        private String proType;
        private String orderState;
        private String counts;//包裹数量
        private String carsStructure;
        // 坐标
        private String deliveryX;
        /**
         * deliveryY pairs with deliveryX to give the delivery address's coordinate as two strings.
         */
        private String deliveryY;
        /**
         * Receiving points of the order; getTradeJson serializes this list.
         */
        private List<Trade> trade;
        /**
         * 包裹列表
         */
        private List<SendInstall.Body.Pro> bs;

        public String getoType() {
            return oType;
        }

        public void setoType(String oType) {
            this.oType = oType;
        }

        /**
         * 包裹编号
         */
        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * 获取包裹列表的json字符串
         */
        public String getBsJson() {
            // With no package list the result is an empty string, not "[]", so callers that check
            // for an empty array must handle both forms.
            if (bs == null) {
                return "";
            }
            // Each Pro contributes whatever its getJson returns, in list order; for example, two
            // packages give a two-element array string.
            JSONArray array = new JSONArray();
            for (SendInstall.Body.Pro pro : bs) {
                array.put(pro.getJson());
            }
            return array.toString();
        }

        /**
         * 包裹列表
         */
        public List<SendInstall.Body.Pro> getBs() {
            return bs;
        }

        /**
         * Takes an ArrayList although the field and getBs use List, so a caller holding another
         * List type must copy it into an ArrayList first.
         */
        public void setBs(ArrayList<SendInstall.Body.Pro> bs) {
            this.bs = bs;
        }

        @Override
        public String toString() {
            // Prints every Body field; the nested trade and bs lists appear through their own
            // toString.
            return "Body{" +
                    "fetchTime='" + fetchTime + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderType=" + orderType +
                    ", oType='" + oType + '\'' +
                    ", orderTotalPrice='" + orderTotalPrice + '\'' +
                    ", orderDriverPrice='" + orderDriverPrice + '\'' +
                    ", orderPrizePrice='" + orderPrizePrice + '\'' +
                    ", appreContent='" + appreContent + '\'' +
                    ", distance='" + distance + '\'' +
                    ", takeType='" + takeType + '\'' +
                    ", deliveryAddress='" + deliveryAddress + '\'' +
                    ", signType='" + signType + '\'' +
                    ", signDesc='" + signDesc + '\'' +
                    ", packageId='" + packageId + '\'' +
                    ", packName='" + packName + '\'' +
                    ", proType='" + proType + '\'' +
                    ", orderState='" + orderState + '\'' +
                    ", counts='" + counts + '\'' +
                    ", carsStructure='" + carsStructure + '\'' +
                    ", deliveryX='" + deliveryX + '\'' +
                    ", deliveryY='" + deliveryY + '\'' +
                    ", trade=" + trade +
                    ", bs=" + bs +
                    '}';
        }

        public String getCarsStructure() {
            return carsStructure;
        }

        public void setCarsStructure(String carsStructure) {
            this.carsStructure = carsStructure;
        }

        public String getProType() {
            return proType;
        }

        public void setProType(String proType) {
            this.proType = proType;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getDeliveryX() {
            return deliveryX;
        }

        public String getPackName() {
            return packName;
        }

        public void setDeliveryX(String deliveryX) {
            this.deliveryX = deliveryX;
        }

        public String getDeliveryY() {
            return deliveryY;
        }

        public void setDeliveryY(String deliveryY) {
            this.deliveryY = deliveryY;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getFetchTime() {
            return fetchTime;
        }

        public void setFetchTime(String fetchTime) {
            this.fetchTime = fetchTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public void setOrderTotalPrice(String orderTotalPrice) {
            this.orderTotalPrice = orderTotalPrice;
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

        public String getAppreContent() {
            return appreContent;
        }

        public void setAppreContent(String appreContent) {
            this.appreContent = appreContent;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTakeType() {
            return takeType;
        }

        public void setTakeType(String takeType) {
            this.takeType = takeType;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }

        public List<Trade> getTrade() {
            return trade;
        }

        public void setTrade(List<Trade> trade) {
            this.trade = trade;
        }

        /**
         * 获取交易记录json字符串形式
         */
        public String getTradeJson() {
            // Unlike getBsJson, there is no null check here: the for-each dereferences the trade
            // field, so setTrade must have been given a list before this runs. An empty list
            // yields "[]".
            JSONArray array = new JSONArray();
            // The loop variable shadows the trade field, so inside the loop trade is a single
            // element, not the list.
            for (Trade trade : trade) {
                array.put(trade.getJson());
            }
            return array.toString();
        }

        /**
         * 交易记录
         */
        public static class Trade implements java.io.Serializable {
            /**
             * One receiving point: an id, an address and its X/Y coordinate, all kept as strings.
             */
            private String tradeId;
            private String receiveAddress;
            private String receiveX;
            private String receiveY;

            @Override
            public String toString() {
                return "Trade{" +
                        "tradeId='" + tradeId + '\'' +
                        ", receiveAddress='" + receiveAddress + '\'' +
                        ", receiveX='" + receiveX + '\'' +
                        ", receiveY='" + receiveY + '\'' +
                        '}';
            }

            public String getTradeId() {
                return tradeId;
            }

            public void setTradeId(String tradeId) {
                this.tradeId = tradeId;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }

            public String getReceiveX() {
                return receiveX;
            }

            public void setReceiveX(String receiveX) {
                this.receiveX = receiveX;
            }

            public String getReceiveY() {
                return receiveY;
            }

            public void setReceiveY(String receiveY) {
                this.receiveY = receiveY;
            }

            /**
             * putOpt adds a key only when the value is non-null, so a Trade with receiveX unset
             * produces an object with no receiveX key rather than a null entry.
             */
            public JSONObject getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.putOpt("tradeId", tradeId);
                    object.putOpt("receiveAddress", receiveAddress);
                    object.putOpt("receiveY", receiveY);
                    object.putOpt("receiveX", receiveX);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        }
    }

}
