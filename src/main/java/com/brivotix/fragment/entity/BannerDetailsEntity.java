/*
 * Holds one banner's detail payload under the single field object, whose ObjectBean carries a
 * numeric type and a product id with no logic beyond accessors.
 */
package com.brivotix.fragment.entity;

public class BannerDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private int type;
        private long productId;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public long getProductId() { return productId; }
        public void setProductId(long productId) { this.productId = productId; }
    }
}
