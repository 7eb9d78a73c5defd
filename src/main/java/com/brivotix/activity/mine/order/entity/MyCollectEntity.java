/*
 * Holds a list of ObjectBean items, each with an int id, a long productId, three strings and a
 * select flag, all passed through unchanged.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class MyCollectEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        /**
         * productId is a long while id is an int; they are separate values, and neither is derived
         * from the other.
         */
        private long productId;
        /**
         * price is kept as a String, so numeric sorting or totals need parsing first.
         */
        private String thumbnailPic, name, price;
        /**
         * False for each new item and changed only through setSelect.
         */
        private boolean select;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public long getProductId() { return productId; }
        public void setProductId(long productId) { this.productId = productId; }
        public String getThumbnailPic() { return thumbnailPic; }
        public void setThumbnailPic(String thumbnailPic) { this.thumbnailPic = thumbnailPic; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
