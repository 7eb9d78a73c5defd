/*
 * Holds a list of ObjectBean rows, each an int id with name and letters strings, stored and
 * returned unchanged.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class LogisticsListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        /**
         * letters is a free string; this class does no grouping or sorting by it.
         */
        private String name, letters;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getLetters() { return letters; }
        public void setLetters(String letters) { this.letters = letters; }
    }
}
