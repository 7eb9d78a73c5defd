/*
 * Holds one record under object with a title and a details string; both are plain Strings with no
 * parsing, and object is null until set.
 */
package com.brivotix.activity.massage.entity;

public class SystemNewDetailEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String title, details;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDetails() { return details; }
        public void setDetails(String details) { this.details = details; }
    }
}
