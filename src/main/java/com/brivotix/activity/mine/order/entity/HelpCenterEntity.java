/*
 * Holds a list of ObjectBean rows that each pair an int id with a title string; nothing else is
 * stored or computed, and the list stays null until setObject runs.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class HelpCenterEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        private String title;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
