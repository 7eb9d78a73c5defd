/*
 * A holder for a list of course items under object. Each has an int id, a double price and image,
 * title, brief, learner count and publish time as strings, with only getters and setters.
 */
package com.brivotix.activity.academy.entity;

import java.util.List;

public class CouresListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        /**
         * A double that reads 0.0 when never set, so an unset price looks the same as a price of
         * zero.
         */
        private double price;
        /**
         * learnNum is a string, not a number, so any sums or sorting by it need parsing first.
         */
        private String img, title, brief, learnNum, publishTime;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getBrief() { return brief; }
        public void setBrief(String brief) { this.brief = brief; }
        public String getLearnNum() { return learnNum; }
        public void setLearnNum(String learnNum) { this.learnNum = learnNum; }
        public String getPublishTime() { return publishTime; }
        public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
    }
}
