/*
 * Wraps one ObjectBean describing a single record: an orderStatus code, a double refundPrice,
 * product text fields, and a list of AfterPicListBean items that each hold only a url string.
 * Callers walk getObject().getAfterPicList() to read the urls, and each level is null if never
 * set.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class FindAfterByIdEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private int orderStatus;
        /**
         * refundPrice is a double while amount below is a String, so combining the two means
         * parsing amount first; Double.parseDouble throws on null or non-numeric text.
         */
        private double refundPrice;
        private String productImg, productName, specification, amount, cause, refundDesc;
        /**
         * The list reference is stored and returned as-is; an empty list and a null one are
         * distinct states that a caller must each handle.
         */
        private List<AfterPicListBean> afterPicList;

        public int getOrderStatus() { return orderStatus; }
        public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
        public double getRefundPrice() { return refundPrice; }
        public void setRefundPrice(double refundPrice) { this.refundPrice = refundPrice; }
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
        public String getRefundDesc() { return refundDesc; }
        public void setRefundDesc(String refundDesc) { this.refundDesc = refundDesc; }
        public List<AfterPicListBean> getAfterPicList() { return afterPicList; }
        public void setAfterPicList(List<AfterPicListBean> afterPicList) { this.afterPicList = afterPicList; }

        public static class AfterPicListBean {
            /**
             * The only field of AfterPicListBean; null until setUrl runs.
             */
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
