/*
 * Wraps one ObjectBean holding a float rate and a content string, both returned exactly as last
 * set.
 */
package com.brivotix.activity.mine.order.entity;

public class CommentCenterDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * A float that defaults to 0.0 when unset; no bound is enforced.
         */
        private float rate;
        private String content;

        public float getRate() { return rate; }
        public void setRate(float rate) { this.rate = rate; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
