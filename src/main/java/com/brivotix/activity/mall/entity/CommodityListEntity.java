/*
 * Holds product list rows under object: a long id, int type and saleCount, a double price, and
 * strings for the picture, name and line price.
 */
package com.brivotix.activity.mall.entity;

import java.util.List;

public class CommodityListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private long id;
        /**
         * saleCount is an int here but a String in CommodDetailsEntity, so the value cannot be
         * copied between the two without conversion.
         */
        private int type, saleCount;
        /**
         * price is a double while linePrice is a String, so comparing or subtracting them needs
         * linePrice parsed first, e.g. "59.90" to 59.9.
         */
        private double price;
        private String thumbnailPic, name, linePrice;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getSaleCount() { return saleCount; }
        public void setSaleCount(int saleCount) { this.saleCount = saleCount; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getThumbnailPic() { return thumbnailPic; }
        public void setThumbnailPic(String thumbnailPic) { this.thumbnailPic = thumbnailPic; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getLinePrice() { return linePrice; }
        public void setLinePrice(String linePrice) { this.linePrice = linePrice; }
    }
}
