/*
 * Holds a list of ObjectBean orders, each with an int state, two double amounts, text fields and a
 * nested list of ProductListBean lines. Order-level figures are not computed from the lines:
 * payMoney and postage are stored exactly as set, independent of each line's price and buySum.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class MallorderEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id, state;
        /**
         * Both doubles default to 0.0; this class does not decide whether payMoney includes
         * postage, and adding them is subject to binary rounding, since 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double payMoney, postage;
        /**
         * amounts is a String, not a number, and is not checked against the size of productList.
         */
        private String sn, amounts, merchantPhone;
        /**
         * Null until setProductList runs; a caller that loops without checking will handle an
         * empty list and a null one differently.
         */
        private List<ProductListBean> productList;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public double getPayMoney() { return payMoney; }
        public void setPayMoney(double payMoney) { this.payMoney = payMoney; }
        public double getPostage() { return postage; }
        public void setPostage(double postage) { this.postage = postage; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getAmounts() { return amounts; }
        public void setAmounts(String amounts) { this.amounts = amounts; }
        public String getMerchantPhone() { return merchantPhone; }
        public void setMerchantPhone(String merchantPhone) { this.merchantPhone = merchantPhone; }
        public List<ProductListBean> getProductList() { return productList; }
        public void setProductList(List<ProductListBean> productList) { this.productList = productList; }

        public static class ProductListBean {
            private int id;
            private double price;
            /**
             * buySum is text while price is a double, so multiplying price by buySum means parsing
             * buySum first; price 12.5 and buySum "3" give 37.5, and a null or non-numeric buySum
             * makes the parse throw.
             */
            private String productImg, productName, specification, buySum;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getProductImg() { return productImg; }
            public void setProductImg(String productImg) { this.productImg = productImg; }
            public String getProductName() { return productName; }
            public void setProductName(String productName) { this.productName = productName; }
            public String getSpecification() { return specification; }
            public void setSpecification(String specification) { this.specification = specification; }
            public String getBuySum() { return buySum; }
            public void setBuySum(String buySum) { this.buySum = buySum; }
        }
    }
}
