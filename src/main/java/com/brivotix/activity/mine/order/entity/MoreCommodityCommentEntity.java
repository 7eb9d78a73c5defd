/*
 * Simple comment record of an id, text and integer rate whose setters return the same object so
 * calls can be chained, e.g. new MoreCommodityCommentEntity().setId("7").setRate(5).
 */
package com.brivotix.activity.mine.order.entity;

public class MoreCommodityCommentEntity {
    private String id;
    private String content;
    private int rate;

    public String getId() {
        return id;
    }

    public MoreCommodityCommentEntity setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MoreCommodityCommentEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public int getRate() {
        return rate;
    }

    /**
     * No range check is made; any int is stored.
     */
    public MoreCommodityCommentEntity setRate(int rate) {
        this.rate = rate;
        return this;
    }
}
