/*
 * Holds a list of messages under object; each entry adds an int id, relObjectId and bizType to the
 * title, subtitle and pushTimeStr fields that NewMessageEntity also has.
 */
package com.brivotix.activity.massage.entity;

import java.util.List;

public class SystemMassageEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * All three ints read 0 when unset, so a relObjectId of 0 cannot be told from a missing
         * one; the meaning of bizType's values is not defined in this class.
         */
        private int id, relObjectId, bizType;
        private String title, subtitle, pushTimeStr;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getRelObjectId() { return relObjectId; }
        public void setRelObjectId(int relObjectId) { this.relObjectId = relObjectId; }
        public int getBizType() { return bizType; }
        public void setBizType(int bizType) { this.bizType = bizType; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSubtitle() { return subtitle; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public String getPushTimeStr() { return pushTimeStr; }
        public void setPushTimeStr(String pushTimeStr) { this.pushTimeStr = pushTimeStr; }
    }
}
