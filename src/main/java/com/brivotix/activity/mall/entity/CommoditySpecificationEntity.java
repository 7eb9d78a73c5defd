/*
 * Lists a product's specifications under object and then specificationList; each entry pairs a
 * long id and a name with a double sales price, a String line price and an int buyNum.
 */
package com.brivotix.activity.mall.entity;

import java.util.List;

public class CommoditySpecificationEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private List<SpecificationListBean> specificationList;

        public List<SpecificationListBean> getSpecificationList() { return specificationList; }
        public void setSpecificationList(List<SpecificationListBean> specificationList) { this.specificationList = specificationList; }

        public static class SpecificationListBean {
            private long id;
            /**
             * buyNum is a mutable int that starts at 0 when unset; setBuyNum changes the entry in
             * place.
             */
            private int buyNum;
            /**
             * As a double, salesPrice times buyNum can pick up binary rounding, e.g. 0.1 * 3 gives
             * 0.30000000000000004, so round before display.
             */
            private double salesPrice;
            private String specificationName, linePrice;

            public long getId() { return id; }
            public void setId(long id) { this.id = id; }
            public int getBuyNum() { return buyNum; }
            public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
            public double getSalesPrice() { return salesPrice; }
            public void setSalesPrice(double salesPrice) { this.salesPrice = salesPrice; }
            public String getSpecificationName() { return specificationName; }
            public void setSpecificationName(String specificationName) { this.specificationName = specificationName; }
            public String getLinePrice() { return linePrice; }
            public void setLinePrice(String linePrice) { this.linePrice = linePrice; }
        }
    }
}
