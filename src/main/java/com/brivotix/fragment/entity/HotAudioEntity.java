/*
 * Bean holding a list of items under object, each a flat set of display fields; every value except
 * id is kept as a string, and nothing here parses or converts them.
 */
package com.brivotix.fragment.entity;

import java.util.List;

/** Audio, video and article list items (the academy lists share this bean). */
public class HotAudioEntity {
    /**
     * Stays null until setObject is called, so a null list and an empty list are different states
     * to a caller.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        /**
         * Strings that are never set stay null, and id defaults to 0 when absent.
         */
        private String img, title, brief, updateTime, visitors, anchor, mediaDuration;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getBrief() { return brief; }
        public void setBrief(String brief) { this.brief = brief; }
        public String getUpdateTime() { return updateTime; }
        public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
        public String getVisitors() { return visitors; }
        public void setVisitors(String visitors) { this.visitors = visitors; }
        public String getAnchor() { return anchor; }
        public void setAnchor(String anchor) { this.anchor = anchor; }
        public String getMediaDuration() { return mediaDuration; }
        public void setMediaDuration(String mediaDuration) { this.mediaDuration = mediaDuration; }
    }
}
