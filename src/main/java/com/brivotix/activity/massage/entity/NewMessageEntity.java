/*
 * Holds one message record under object with title, subtitle and pushTimeStr, all Strings;
 * pushTimeStr is kept as text, so any date ordering or formatting has to parse it first.
 */
package com.brivotix.activity.massage.entity;

public class NewMessageEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String title, subtitle, pushTimeStr;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSubtitle() { return subtitle; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public String getPushTimeStr() { return pushTimeStr; }
        public void setPushTimeStr(String pushTimeStr) { this.pushTimeStr = pushTimeStr; }
    }
}
