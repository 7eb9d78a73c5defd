/*
 * Holds one record under object: five ints (id, type, payState, buyState, auditionId), a double
 * price, and image, title, brief, learner count and details as strings. There is no logic, only
 * getters and setters.
 */
package com.brivotix.activity.academy.entity;

public class CurricumDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * All five ints read 0 when never set, so an unset payState or buyState cannot be told
         * apart from one that was set to 0.
         */
        private int id, type, payState, buyState, auditionId;
        /**
         * A double that reads 0.0 when never set.
         */
        private double price;
        /**
         * learnNum is a string here, as it is in CouresListEntity; each string stays null when
         * never set.
         */
        private String img, title, brief, learnNum, details;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getPayState() { return payState; }
        public void setPayState(int payState) { this.payState = payState; }
        public int getBuyState() { return buyState; }
        public void setBuyState(int buyState) { this.buyState = buyState; }
        public int getAuditionId() { return auditionId; }
        public void setAuditionId(int auditionId) { this.auditionId = auditionId; }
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
        public String getDetails() { return details; }
        public void setDetails(String details) { this.details = details; }
    }
}
