/*
 * List of course items under object; each item pairs an id, image, title and a learner count kept
 * as text with a price held as a double.
 */
package com.brivotix.fragment.entity;

import java.util.List;

public class HotCurriculumEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        private String img, title, learnNum;
        /**
         * A double, so arithmetic on prices can carry binary rounding error, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; it is 0.0 when never set.
         */
        private double price;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getLearnNum() { return learnNum; }
        public void setLearnNum(String learnNum) { this.learnNum = learnNum; }
    }
}
