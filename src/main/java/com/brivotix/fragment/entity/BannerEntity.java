/*
 * Wraps a list of banner slides under object; each ObjectBean holds an int id, a title and an
 * image string, read and written only through accessors.
 */
package com.brivotix.fragment.entity;

import java.util.List;

public class BannerEntity {
    /**
     * Null until setObject is called, so callers check it before iterating.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        private String title, image;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
    }
}
