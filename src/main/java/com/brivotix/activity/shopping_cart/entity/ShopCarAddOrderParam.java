/*
 * Holds a product id, a product detail id and a buy count as boxed values that stay null until
 * set; each setter returns this so all three can be set in one chained expression.
 */
package com.brivotix.activity.shopping_cart.entity;

public class ShopCarAddOrderParam {
    private Long productId;
    private Long productDetailId;

    public Long getProductId() {
        return productId;
    }

    public ShopCarAddOrderParam setProductId(Long productId) {
        this.productId = productId;
        return this;
    }

    public Long getProductDetailId() {
        return productDetailId;
    }

    public ShopCarAddOrderParam setProductDetailId(Long productDetailId) {
        this.productDetailId = productDetailId;
        return this;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public ShopCarAddOrderParam setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
        return this;
    }

    private Integer buyNum;
}
