/*
 * Carries one order-detail response as a header and a body, and lets it pass between Android
 * components through Parcel. Body holds the order-level fields and a list of OrderDetail entries,
 * one per trade, and each entry holds its own list of SendInstall.Body.Pro items. Every Parcelable
 * here writes its fields in a fixed sequence, and its Parcel constructor reads them back in
 * exactly that sequence, so a class's writer and reader must always change together. The top level
 * writes the header before the body, and each nested object is written by its own writeToParcel
 * and rebuilt by its own CREATOR. Values are stored as given; nothing is validated or converted.
 */
package com.galdarix.rrs.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class Json2OrderDetail implements Parcelable {

    /**
     * Public, and also reachable through getHeader/setHeader; both paths touch the same field. It
     * may be null: writeParcelable then records a null marker, and readParcelable returns null on
     * the other side.
     */
    public Header header;
    public Body body;

    @Override
    public String toString() {
        // Header in this class does not override toString, so its part prints in the default
        // class-name-and-hash form. Body prints every field, including each trade entry through
        // OrderDetail.toString.
        return "Json2OrderDetail [header=" + header + ", body=" + body + "]";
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

    @Override
    public int describeContents() {
        // Returns 0 because no field at any level holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its fields, which is why the
        // constructor below can rebuild the right type. The header must be written before the body
        // because the constructor reads them in that order. The nested writes pass 0 as flags, not
        // the incoming flags.
        dest.writeParcelable(this.header, 0);
        dest.writeParcelable(this.body, 0);
    }

    public Json2OrderDetail() {
    }

    /**
     * Called only through CREATOR. It reads header then body, matching writeToParcel; swapping the
     * two lines would hand the header's bytes to Body and corrupt both objects.
     */
    protected Json2OrderDetail(Parcel in) {
        // The class loader is needed to resolve the class name that writeParcelable stored, so the
        // reader can find Header.CREATOR.
        this.header = in.readParcelable(Header.class.getClassLoader());
        this.body = in.readParcelable(Body.class.getClassLoader());
    }

    /**
     * Android looks up a public static final field named CREATOR when unparcelling, so this
     * field's name and modifiers must stay as they are.
     */
    public static final Creator<Json2OrderDetail> CREATOR = new Creator<Json2OrderDetail>() {
        @Override
        public Json2OrderDetail createFromParcel(Parcel source) {
            return new Json2OrderDetail(source);
        }

        @Override
        public Json2OrderDetail[] newArray(int size) {
            return new Json2OrderDetail[size];
        }
    };

    /**
     * Order-level part of the response. Its writeToParcel and Parcel constructor list all 23
     * scalar fields and then the trade list in the same order, so a new field must go in at the
     * same position in both methods.
     */
    public static class Body implements Parcelable {

        private String createTime;
        private String orderId;
        private String payState;
        /**
         * status and orderType are ints: they travel through writeInt/readInt and read as 0 when
         * never set, while the other fields here are strings and stay null when unset.
         */
        private int status;
        private String deliveryPeople;
        private String deliveryAddress;
        private String deliveryHeaderUrl;
        private String deliveryMobile;
        private int orderType;
        /**
         * Prices, distance, amounts, coordinates and counts are kept as text exactly as received;
         * nothing in this class does arithmetic on them.
         */
        private String orderTotalPrice;
        private String orderDriverPrice;
        private String orderPrizePrice;
        private String orderTotalDistance;
        private String payType;
        private String appreContent;
        private String goodsAmount;
        private String goodsDesc;
        private String receiveType;
        private String deliveryX;
        private String deliveryY;
        private String remarks;
        private String oType;
        private String orderCounts;

        public String getOrderCounts() {
            return orderCounts;
        }

        public void setOrderCounts(String orderCounts) {
            this.orderCounts = orderCounts;
        }

        @Override
        public String toString() {
            // Lists fields in declaration order rather than parcel order, and prints the trade
            // list through each OrderDetail's toString.
            return "Body{" +
                    "createTime='" + createTime + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", payState='" + payState + '\'' +
                    ", status=" + status +
                    ", deliveryPeople='" + deliveryPeople + '\'' +
                    ", deliveryAddress='" + deliveryAddress + '\'' +
                    ", deliveryHeaderUrl='" + deliveryHeaderUrl + '\'' +
                    ", deliveryMobile='" + deliveryMobile + '\'' +
                    ", orderType=" + orderType +
                    ", orderTotalPrice='" + orderTotalPrice + '\'' +
                    ", orderDriverPrice='" + orderDriverPrice + '\'' +
                    ", orderPrizePrice='" + orderPrizePrice + '\'' +
                    ", orderTotalDistance='" + orderTotalDistance + '\'' +
                    ", payType='" + payType + '\'' +
                    ", appreContent='" + appreContent + '\'' +
                    ", goodsAmount='" + goodsAmount + '\'' +
                    ", goodsDesc='" + goodsDesc + '\'' +
                    ", receiveType='" + receiveType + '\'' +
                    ", orderCounts='" + orderCounts + '\'' +
                    ", deliveryX='" + deliveryX + '\'' +
                    ", deliveryY='" + deliveryY + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", oType='" + oType + '\'' +
                    ", trade=" + trade +
                    '}';
        }

        /**
         * The accessors keep the field's own spelling, with a lower-case o after get and set.
         */
        public String getoType() {
            return oType;
        }

        public void setoType(String oType) {
            this.oType = oType;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getDeliveryX() {
            return deliveryX;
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

        /**
         * Returns the stored list itself, so changes made by a caller show up in this Body and in
         * anything later written to a Parcel.
         */
        public List<OrderDetail> getTrade() {
            return trade;
        }

        public void setTrade(List<OrderDetail> trade) {
            this.trade = trade;
        }

        /**
         * Declared after its accessors but behaves like the other fields. A null list is written
         * by writeTypedList as a count of -1 and read back by createTypedArrayList as null.
         */
        private List<OrderDetail> trade;

        /**
         * One trade inside the order. It carries the receiver's details, price, status, a signed
         * flag, coordinates and a list of SendInstall.Body.Pro items, and it parcels them in the
         * fixed order shown in writeToParcel.
         */
        public static class OrderDetail implements Parcelable {

            private String tradeId;
            private String receiveName;
            private String receiveAddress;
            private String receiveMobile;
            private String receiveHeaderUrl;
            private String expectEndTime;
            private String tradePrice;
            private String resCode;
            private String message;
            private String tradeStatus;
            private boolean signed;

            private String receiveX;
            private String receiveY;

            /**
             * Elements go through writeList/readList, which tag each value with its type; Body's
             * trade list instead uses the untagged typed-list calls.
             */
            private List<SendInstall.Body.Pro> bs;

            @Override
            public String toString() {
                return "OrderDetail{" +
                        "tradeId='" + tradeId + '\'' +
                        ", receiveName='" + receiveName + '\'' +
                        ", receiveAddress='" + receiveAddress + '\'' +
                        ", receiveMobile='" + receiveMobile + '\'' +
                        ", receiveHeaderUrl='" + receiveHeaderUrl + '\'' +
                        ", expectEndTime='" + expectEndTime + '\'' +
                        ", tradePrice='" + tradePrice + '\'' +
                        ", resCode='" + resCode + '\'' +
                        ", message='" + message + '\'' +
                        ", tradeStatus='" + tradeStatus + '\'' +
                        ", signed=" + signed +
                        ", receiveX='" + receiveX + '\'' +
                        ", receiveY='" + receiveY + '\'' +
                        ", bs=" + bs +
                        '}';
            }

            public List<SendInstall.Body.Pro> getBs() {
                return bs;
            }

            public void setBs(List<SendInstall.Body.Pro> bs) {
                this.bs = bs;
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

            public boolean isSigned() {
                return signed;
            }

            public void setSigned(boolean signed) {
                this.signed = signed;
            }

            public String getTradeStatus() {
                return tradeStatus;
            }

            public void setTradeStatus(String tradeStatus) {
                this.tradeStatus = tradeStatus;
            }

            public String getTradeId() {
                return tradeId;
            }

            public void setTradeId(String tradeId) {
                this.tradeId = tradeId;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public String getReceiveAddress() {
                return receiveAddress;
            }

            public void setReceiveAddress(String receiveAddress) {
                this.receiveAddress = receiveAddress;
            }

            public String getReceiveMobile() {
                return receiveMobile;
            }

            public void setReceiveMobile(String receiveMobile) {
                this.receiveMobile = receiveMobile;
            }

            public String getReceiveHeaderUrl() {
                return receiveHeaderUrl;
            }

            public void setReceiveHeaderUrl(String receiveHeaderUrl) {
                this.receiveHeaderUrl = receiveHeaderUrl;
            }

            public String getExpectEndTime() {
                return expectEndTime;
            }

            public void setExpectEndTime(String expectEndTime) {
                this.expectEndTime = expectEndTime;
            }

            public String getTradePrice() {
                return tradePrice;
            }

            public void setTradePrice(String tradePrice) {
                this.tradePrice = tradePrice;
            }

            public String getResCode() {
                return resCode;
            }

            public void setResCode(String resCode) {
                this.resCode = resCode;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Thirteen scalar values are written in this order, then the list. The constructor
                // must read the same thirteen in the same order, or every later field shifts.
                dest.writeString(this.tradeId);
                dest.writeString(this.receiveName);
                dest.writeString(this.receiveAddress);
                dest.writeString(this.receiveMobile);
                dest.writeString(this.receiveHeaderUrl);
                dest.writeString(this.expectEndTime);
                dest.writeString(this.tradePrice);
                dest.writeString(this.resCode);
                dest.writeString(this.message);
                dest.writeString(this.tradeStatus);
                // Parcel has no boolean write here, so the flag is stored as one byte. For
                // example, true writes 1; the reader checks for a nonzero byte, so 1 becomes true
                // again and 0 becomes false.
                dest.writeByte(this.signed ? (byte) 1 : (byte) 0);
                dest.writeString(this.receiveX);
                dest.writeString(this.receiveY);
                // writeList writes the element count and then each element through writeValue with
                // a type tag, so each Pro must be a kind of value that Parcel can write. A null
                // list is written as a count of -1; the reader then adds nothing, so it comes back
                // as an empty list rather than null.
                dest.writeList(this.bs);
            }

            public OrderDetail() {
            }

            /**
             * Reads in exactly the order that writeToParcel writes, which is the only thing that
             * ties each value to its field.
             */
            protected OrderDetail(Parcel in) {
                this.tradeId = in.readString();
                this.receiveName = in.readString();
                this.receiveAddress = in.readString();
                this.receiveMobile = in.readString();
                this.receiveHeaderUrl = in.readString();
                this.expectEndTime = in.readString();
                this.tradePrice = in.readString();
                this.resCode = in.readString();
                this.message = in.readString();
                this.tradeStatus = in.readString();
                this.signed = in.readByte() != 0;
                this.receiveX = in.readString();
                this.receiveY = in.readString();
                // readList fills a list that the caller provides rather than creating one, so the
                // list must exist before the call. Because of this, bs is never null after
                // unparcelling.
                this.bs = new ArrayList<>();
                // The Pro class loader lets the type-tagged elements that writeList stored be
                // rebuilt as their own class.
                in.readList(this.bs, SendInstall.Body.Pro.class.getClassLoader());
            }

            /**
             * Body's createTypedArrayList calls this CREATOR once for each trade entry, so it must
             * stay public and static.
             */
            public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
                @Override
                public OrderDetail createFromParcel(Parcel source) {
                    return new OrderDetail(source);
                }

                @Override
                public OrderDetail[] newArray(int size) {
                    return new OrderDetail[size];
                }
            };
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDeliveryPeople() {
            return deliveryPeople;
        }

        public void setDeliveryPeople(String deliveryPeople) {
            this.deliveryPeople = deliveryPeople;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getDeliveryHeaderUrl() {
            return deliveryHeaderUrl;
        }

        public void setDeliveryHeaderUrl(String deliveryHeaderUrl) {
            this.deliveryHeaderUrl = deliveryHeaderUrl;
        }

        public String getDeliveryMobile() {
            return deliveryMobile;
        }

        public void setDeliveryMobile(String deliveryMobile) {
            this.deliveryMobile = deliveryMobile;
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

        public String getOrderTotalDistance() {
            return orderTotalDistance;
        }

        public void setOrderTotalDistance(String orderTotalDistance) {
            this.orderTotalDistance = orderTotalDistance;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getAppreContent() {
            return appreContent;
        }

        public void setAppreContent(String appreContent) {
            this.appreContent = appreContent;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getReceiveType() {
            return receiveType;
        }

        public void setReceiveType(String receiveType) {
            this.receiveType = receiveType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings and two ints are written in this order. The Body(Parcel) constructor
            // must mirror it exactly, including the ints for status and orderType at their
            // positions.
            dest.writeString(this.createTime);
            dest.writeString(this.orderId);
            dest.writeString(this.payState);
            dest.writeInt(this.status);
            dest.writeString(this.deliveryPeople);
            dest.writeString(this.deliveryAddress);
            dest.writeString(this.deliveryHeaderUrl);
            dest.writeString(this.deliveryMobile);
            dest.writeInt(this.orderType);
            dest.writeString(this.orderTotalPrice);
            dest.writeString(this.orderDriverPrice);
            dest.writeString(this.orderPrizePrice);
            dest.writeString(this.orderTotalDistance);
            dest.writeString(this.payType);
            dest.writeString(this.appreContent);
            dest.writeString(this.goodsAmount);
            dest.writeString(this.goodsDesc);
            dest.writeString(this.receiveType);
            dest.writeString(this.deliveryX);
            dest.writeString(this.deliveryY);
            dest.writeString(this.remarks);
            dest.writeString(this.oType);
            dest.writeString(this.orderCounts);
            // writeTypedList writes the count and then each entry's fields without a class name.
            // For example, two trades write 2 and then two OrderDetail records, and the reader
            // must use OrderDetail.CREATOR to rebuild them. It is written last, so it is read
            // last.
            dest.writeTypedList(this.trade);

        }

        public Body() {
        }

        /**
         * Mirrors writeToParcel field by field; reading status with readString, or any field out
         * of place, would misalign every value after it.
         */
        protected Body(Parcel in) {
            this.createTime = in.readString();
            this.orderId = in.readString();
            this.payState = in.readString();
            this.status = in.readInt();
            this.deliveryPeople = in.readString();
            this.deliveryAddress = in.readString();
            this.deliveryHeaderUrl = in.readString();
            this.deliveryMobile = in.readString();
            this.orderType = in.readInt();
            this.orderTotalPrice = in.readString();
            this.orderDriverPrice = in.readString();
            this.orderPrizePrice = in.readString();
            this.orderTotalDistance = in.readString();
            this.payType = in.readString();
            this.appreContent = in.readString();
            this.goodsAmount = in.readString();
            this.goodsDesc = in.readString();
            this.receiveType = in.readString();

            // The coordinates, remarks, oType and orderCounts are read after receiveType, matching
            // their place in writeToParcel.
            this.deliveryX = in.readString();
            this.deliveryY = in.readString();
            this.remarks = in.readString();
            this.oType = in.readString();
            this.orderCounts = in.readString();
            // Reads the count written by writeTypedList and builds that many entries through
            // OrderDetail.CREATOR. For example, a count of 2 gives a two-element ArrayList, and -1
            // gives null.
            this.trade = in.createTypedArrayList(OrderDetail.CREATOR);
        }

        /**
         * Used when the top-level readParcelable resolves the stored Body class name.
         */
        public static final Creator<Body> CREATOR = new Creator<Body>() {
            @Override
            public Body createFromParcel(Parcel source) {
                return new Body(source);
            }

            @Override
            public Body[] newArray(int size) {
                return new Body[size];
            }
        };
    }

    /**
     * Response metadata: message id, timestamp, transaction type, result code and message. It is
     * parcelled as three strings and two ints in the fixed order shown in writeToParcel.
     */
    public static class Header implements Parcelable {
        private String messageID;
        private String timeStamp;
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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is messageID, timeStamp, transactionType, resCode and message, and the
            // Parcel constructor reads back in exactly this order.
            dest.writeString(this.messageID);
            dest.writeString(this.timeStamp);
            dest.writeInt(this.transactionType);
            dest.writeInt(this.resCode);
            dest.writeString(this.message);
        }

        public Header() {
        }

        /**
         * Mirrors writeToParcel; the two ints must be read with readInt at their positions.
         */
        protected Header(Parcel in) {
            this.messageID = in.readString();
            this.timeStamp = in.readString();
            this.transactionType = in.readInt();
            this.resCode = in.readInt();
            this.message = in.readString();
        }

        /**
         * readParcelable in Json2OrderDetail finds this CREATOR through the stored Header class
         * name.
         */
        public static final Creator<Header> CREATOR = new Creator<Header>() {
            @Override
            public Header createFromParcel(Parcel source) {
                return new Header(source);
            }

            @Override
            public Header[] newArray(int size) {
                return new Header[size];
            }
        };
    }

}
