/*
 * Maps the reply for one after-sale: object holds its kind, state codes, refund amount, product
 * summary and times. fastjson fills it through the setters, so fields the reply leaves out keep
 * their defaults, 0 or null.
 */
package com.brivotix.activity.mine.order.entity;

public class AfterSaleDetalisEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * These are plain ints, so a state the reply leaves out reads as 0, not as absent.
         */
        private int type, refundState, refundPayWay, returnRefundState;
        /**
         * The refund is a double, while amount is kept as text.
         */
        private double refundPrice;
        /**
         * Times are kept as the strings received, with no date parsing, so their format is
         * whatever the reply holds.
         */
        private String refundCloseTime, afterContentTip, productImg, productName, specification, amount, cause,
                applyTime, sn;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getRefundState() { return refundState; }
        public void setRefundState(int refundState) { this.refundState = refundState; }
        public int getRefundPayWay() { return refundPayWay; }
        public void setRefundPayWay(int refundPayWay) { this.refundPayWay = refundPayWay; }
        public int getReturnRefundState() { return returnRefundState; }
        public void setReturnRefundState(int returnRefundState) { this.returnRefundState = returnRefundState; }
        public double getRefundPrice() { return refundPrice; }
        public void setRefundPrice(double refundPrice) { this.refundPrice = refundPrice; }
        public String getRefundCloseTime() { return refundCloseTime; }
        public void setRefundCloseTime(String refundCloseTime) { this.refundCloseTime = refundCloseTime; }
        public String getAfterContentTip() { return afterContentTip; }
        public void setAfterContentTip(String afterContentTip) { this.afterContentTip = afterContentTip; }
        public String getProductImg() { return productImg; }
        public void setProductImg(String productImg) { this.productImg = productImg; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getSpecification() { return specification; }
        public void setSpecification(String specification) { this.specification = specification; }
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getCause() { return cause; }
        public void setCause(String cause) { this.cause = cause; }
        public String getApplyTime() { return applyTime; }
        public void setApplyTime(String applyTime) { this.applyTime = applyTime; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
    }
}
