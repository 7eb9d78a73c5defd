/*
 * A plain holder for one article's details, kept under a single object field: title, content,
 * publish time and visitor count as strings, plus an int spotsState. It has no logic; each
 * property has only a getter and a setter, and the object stays null until setObject is called.
 */
package com.brivotix.activity.academy.entity;

public class ArticleDateilsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private int spotsState;
        /**
         * Visitors is a string, not a number, so any arithmetic on it needs parsing first; all
         * four strings stay null when never set.
         */
        private String title, content, publishTime, visitors;

        public int getSpotsState() { return spotsState; }
        public void setSpotsState(int spotsState) { this.spotsState = spotsState; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getPublishTime() { return publishTime; }
        public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
        public String getVisitors() { return visitors; }
        public void setVisitors(String visitors) { this.visitors = visitors; }
    }
}
