/*
 * Holds a list of ObjectBean records behind one object property, each record carrying four int
 * codes and four strings. Nothing here computes or checks values; every accessor reads or writes
 * one field directly, so callers read getObject() and then the fields of each element.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AfterSaleListEntity {
    /**
     * Stays null until setObject runs; getObject hands back this same list reference, so changes a
     * caller makes to the returned list change what this holder contains.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * All four ints read 0 until set, so a 0 code cannot be told apart from one never
         * assigned.
         */
        private int id, type, refundState, returnRefundState;
        private String sn, productImg, productName, specification;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getRefundState() { return refundState; }
        public void setRefundState(int refundState) { this.refundState = refundState; }
        public int getReturnRefundState() { return returnRefundState; }
        public void setReturnRefundState(int returnRefundState) { this.returnRefundState = returnRefundState; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getProductImg() { return productImg; }
        public void setProductImg(String productImg) { this.productImg = productImg; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getSpecification() { return specification; }
        public void setSpecification(String specification) { this.specification = specification; }
    }
}
