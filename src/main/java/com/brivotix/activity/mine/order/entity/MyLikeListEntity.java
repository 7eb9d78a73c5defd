/*
 * Holds a list of ObjectBean entries, each with int articleId and type codes plus five strings.
 * Values pass through unchanged, and the class formats nothing.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class MyLikeListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int articleId, type;
        /**
         * publishTime and visitors are both strings, so a caller sorting by either must parse
         * first, because string order puts "10" before "9".
         */
        private String title, img, brief, publishTime, visitors;

        public int getArticleId() { return articleId; }
        public void setArticleId(int articleId) { this.articleId = articleId; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getBrief() { return brief; }
        public void setBrief(String brief) { this.brief = brief; }
        public String getPublishTime() { return publishTime; }
        public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
        public String getVisitors() { return visitors; }
        public void setVisitors(String visitors) { this.visitors = visitors; }
    }
}
