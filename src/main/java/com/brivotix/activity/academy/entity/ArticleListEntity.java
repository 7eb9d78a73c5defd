/*
 * A holder for a list of article items under object. Each item has an int id plus image, title,
 * content, update time and visitors as strings, with only getters and setters.
 */
package com.brivotix.activity.academy.entity;

import java.util.List;

public class ArticleListEntity {
    /**
     * Null, not an empty list, until setObject is called, so code that iterates it must check
     * first.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * The only numeric field; it reads 0 when never set, so 0 cannot be told apart from an
         * unset id.
         */
        private int id;
        private String img, title, content, updateTime, visitors;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getUpdateTime() { return updateTime; }
        public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
        public String getVisitors() { return visitors; }
        public void setVisitors(String visitors) { this.visitors = visitors; }
    }
}
