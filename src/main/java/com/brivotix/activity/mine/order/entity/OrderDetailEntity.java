/*
 * Holds one order's detail as plain getters and setters with no logic. An outer wrapper carries a
 * single ObjectBean, which carries the order's own fields, a LogisticsBean with its list of
 * tracking entries, and a list of ProductListBean lines. Nothing is computed or checked here, so
 * any list or nested bean may be null when it was never set, and callers must test before
 * iterating. Amounts and times are kept as strings exactly as set, so formatting and arithmetic
 * fall to the caller.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class OrderDetailEntity {
    /**
     * The only payload; it stays null until setObject is called, so getObject() can return null.
     */
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Int fields read 0 when never set, so an unset id or state cannot be told apart from a
         * real 0.
         */
        private int id, state;
        /**
         * The money fields (discountsMoney, orderMoney, payMoney, postage) are strings, so no
         * rounding happens here. A caller that sums them must parse each one, and a null or
         * non-numeric string fails that parse.
         */
        private String orderEndTimeStr, receiverAddress, nickName, receiverPhone, discountsMoney, buyTime,
                shipmentTime, payTime, orderMoney, payMoney, postage, buyerRemark, sn, completeTime, merchantPhone;
        /**
         * Null when no logistics were set; its data list can be null or empty independently of it.
         */
        private LogisticsBean logistics;
        /**
         * The list reference is stored as given and returned as is, so changes made through the
         * list the getter returns show up in this bean.
         */
        private List<ProductListBean> productList;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public String getOrderEndTimeStr() { return orderEndTimeStr; }
        public void setOrderEndTimeStr(String orderEndTimeStr) { this.orderEndTimeStr = orderEndTimeStr; }
        public String getReceiverAddress() { return receiverAddress; }
        public void setReceiverAddress(String receiverAddress) { this.receiverAddress = receiverAddress; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getReceiverPhone() { return receiverPhone; }
        public void setReceiverPhone(String receiverPhone) { this.receiverPhone = receiverPhone; }
        public String getDiscountsMoney() { return discountsMoney; }
        public void setDiscountsMoney(String discountsMoney) { this.discountsMoney = discountsMoney; }
        public String getBuyTime() { return buyTime; }
        public void setBuyTime(String buyTime) { this.buyTime = buyTime; }
        public String getShipmentTime() { return shipmentTime; }
        public void setShipmentTime(String shipmentTime) { this.shipmentTime = shipmentTime; }
        public String getPayTime() { return payTime; }
        public void setPayTime(String payTime) { this.payTime = payTime; }
        public String getOrderMoney() { return orderMoney; }
        public void setOrderMoney(String orderMoney) { this.orderMoney = orderMoney; }
        public String getPayMoney() { return payMoney; }
        public void setPayMoney(String payMoney) { this.payMoney = payMoney; }
        public String getPostage() { return postage; }
        public void setPostage(String postage) { this.postage = postage; }
        public String getBuyerRemark() { return buyerRemark; }
        public void setBuyerRemark(String buyerRemark) { this.buyerRemark = buyerRemark; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getCompleteTime() { return completeTime; }
        public void setCompleteTime(String completeTime) { this.completeTime = completeTime; }
        public String getMerchantPhone() { return merchantPhone; }
        public void setMerchantPhone(String merchantPhone) { this.merchantPhone = merchantPhone; }
        public LogisticsBean getLogistics() { return logistics; }
        public void setLogistics(LogisticsBean logistics) { this.logistics = logistics; }
        public List<ProductListBean> getProductList() { return productList; }
        public void setProductList(List<ProductListBean> productList) { this.productList = productList; }

        /**
         * Tracking information: a message string plus entries kept in the order the list was
         * filled; no sorting is done here.
         */
        public static class LogisticsBean {
            private String message;
            private List<DataBean> data;

            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
            public List<DataBean> getData() { return data; }
            public void setData(List<DataBean> data) { this.data = data; }

            /**
             * One tracking step, with its context text and its ftime, both kept as unparsed
             * strings.
             */
            public static class DataBean {
                private String context, ftime;

                public String getContext() { return context; }
                public void setContext(String context) { this.context = context; }
                public String getFtime() { return ftime; }
                public void setFtime(String ftime) { this.ftime = ftime; }
            }
        }

        /**
         * One product line. orderId ties it back to its order, and starNum and commentContext are
         * per-line values, so two lines of one order can differ; starNum reads 0 when never set.
         */
        public static class ProductListBean {
            private int id, orderId, orderStatus, starNum;
            /**
             * price and buySum are strings, so the line total is not derived here. A caller parses
             * and multiplies them: for example, "12.50" and "2" give 25.00.
             */
            private String commentContext, productImg, productName, specification, price, buySum;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getOrderId() { return orderId; }
            public void setOrderId(int orderId) { this.orderId = orderId; }
            public int getOrderStatus() { return orderStatus; }
            public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
            public int getStarNum() { return starNum; }
            public void setStarNum(int starNum) { this.starNum = starNum; }
            public String getCommentContext() { return commentContext; }
            public void setCommentContext(String commentContext) { this.commentContext = commentContext; }
            public String getProductImg() { return productImg; }
            public void setProductImg(String productImg) { this.productImg = productImg; }
            public String getProductName() { return productName; }
            public void setProductName(String productName) { this.productName = productName; }
            public String getSpecification() { return specification; }
            public void setSpecification(String specification) { this.specification = specification; }
            public String getPrice() { return price; }
            public void setPrice(String price) { this.price = price; }
            public String getBuySum() { return buySum; }
            public void setBuySum(String buySum) { this.buySum = buySum; }
        }
    }
}
