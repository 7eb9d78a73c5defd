/*
 * Models one product detail record under object: a long id, int type and isCollect, display
 * strings, two picture lists and a single comment. The two picture lists use separate but
 * identical single-url classes, so they cannot be mixed in one typed list. Prices, sales and
 * comment counts are Strings, so they are shown as given and not computed here.
 */
package com.brivotix.activity.mall.entity;

import java.util.List;

public class CommodDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * id is a long, unlike the int ids in most other beans, so it can hold values above
         * 2147483647 without overflow.
         */
        private long id;
        /**
         * isCollect is an int rather than a boolean, and both it and type read 0 when unset.
         */
        private int type, isCollect;
        /**
         * priceSection and linePriceSection are single strings, so a range such as "10-20" stays
         * one text value and must be split before any numeric use.
         */
        private String name, priceSection, linePriceSection, saleCount, commentCount, merchantPhone;
        private List<ProductAdPicsBean> productAdPics;
        private List<ProductDetailPicsBean> productDetailPics;
        /**
         * A single comment object, not a list; it is null when absent, even if commentCount is
         * non-zero.
         */
        private ProductCommentBean productComment;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getIsCollect() { return isCollect; }
        public void setIsCollect(int isCollect) { this.isCollect = isCollect; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPriceSection() { return priceSection; }
        public void setPriceSection(String priceSection) { this.priceSection = priceSection; }
        public String getLinePriceSection() { return linePriceSection; }
        public void setLinePriceSection(String linePriceSection) { this.linePriceSection = linePriceSection; }
        public String getSaleCount() { return saleCount; }
        public void setSaleCount(String saleCount) { this.saleCount = saleCount; }
        public String getCommentCount() { return commentCount; }
        public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
        public String getMerchantPhone() { return merchantPhone; }
        public void setMerchantPhone(String merchantPhone) { this.merchantPhone = merchantPhone; }
        public List<ProductAdPicsBean> getProductAdPics() { return productAdPics; }
        public void setProductAdPics(List<ProductAdPicsBean> productAdPics) { this.productAdPics = productAdPics; }
        public List<ProductDetailPicsBean> getProductDetailPics() { return productDetailPics; }
        public void setProductDetailPics(List<ProductDetailPicsBean> productDetailPics) { this.productDetailPics = productDetailPics; }
        public ProductCommentBean getProductComment() { return productComment; }
        public void setProductComment(ProductCommentBean productComment) { this.productComment = productComment; }

        /**
         * Holds one url per entry, and the list keeps the order it was given.
         */
        public static class ProductAdPicsBean {
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }

        /**
         * Same shape as ProductAdPicsBean but a distinct type, so detail pictures and ad pictures
         * stay in separate typed lists.
         */
        public static class ProductDetailPicsBean {
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }

        /**
         * Has only author and text fields and no rating, unlike the entries in
         * CommodityCommentEntity.
         */
        public static class ProductCommentBean {
            private String avatar, nickName, content, createTime;

            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getNickName() { return nickName; }
            public void setNickName(String nickName) { this.nickName = nickName; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
        }
    }
}
