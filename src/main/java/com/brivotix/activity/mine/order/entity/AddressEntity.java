/*
 * Maps a reply whose object is a list of places, each with an id and a name, which fastjson fills
 * through the setters.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AddressEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    /**
     * toString returns the name field as it stands, so a place the reply sent without a name gives
     * null.
     */
    public static class ObjectBean {
        private int id;
        private String name;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        /** The region picker shows each place by toString(). */
        @Override
        public String toString() { return name; }
    }
}
