/*
 * Holds a list of orders, each a flat ObjectBean with getters and setters and no logic. Unlike the
 * detail entities, the wrapper's object is a List, so one answer carries many rows.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class QuickOrderEntity {
    /**
     * A list rather than a single bean; it is null until set, so callers must check it before
     * iterating.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * answerWay and answerWayStr are stored separately and neither is derived from the other,
         * so changing one leaves the other as it was.
         */
        private int id, orderState, answerWay;
        /**
         * Money here is double, unlike the strings in OrderDetailEntity, so callers can compute
         * with it directly. Values such as 0.1 are not exact, though, so format to two decimals
         * before showing them.
         */
        private double payMoney, orderMoney;
        private String doctorIm, avatar, sn, buyTime, nickName, title, answerWayStr;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getOrderState() { return orderState; }
        public void setOrderState(int orderState) { this.orderState = orderState; }
        public int getAnswerWay() { return answerWay; }
        public void setAnswerWay(int answerWay) { this.answerWay = answerWay; }
        public double getPayMoney() { return payMoney; }
        public void setPayMoney(double payMoney) { this.payMoney = payMoney; }
        public double getOrderMoney() { return orderMoney; }
        public void setOrderMoney(double orderMoney) { this.orderMoney = orderMoney; }
        public String getDoctorIm() { return doctorIm; }
        public void setDoctorIm(String doctorIm) { this.doctorIm = doctorIm; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getBuyTime() { return buyTime; }
        public void setBuyTime(String buyTime) { this.buyTime = buyTime; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getAnswerWayStr() { return answerWayStr; }
        public void setAnswerWayStr(String answerWayStr) { this.answerWayStr = answerWayStr; }
    }
}
