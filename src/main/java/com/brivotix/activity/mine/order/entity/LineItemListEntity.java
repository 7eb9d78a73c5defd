/*
 * Wraps one ObjectBean describing a single order record with int codes, a double orderMoney, many
 * string fields and a list of PicListBean items, each holding a url and a createTime. The two
 * money fields use different types, so any comparison between them starts by parsing payMoney.
 * Every accessor moves one field in or out, with no checks and no derived values.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class LineItemListEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * answerWay and orderState are unbounded int codes that read 0 until set.
         */
        private int id, answerWay, orderState;
        /**
         * orderMoney is a double but payMoney below is a String, so subtracting one from the other
         * needs Double.parseDouble(payMoney), which throws on null or non-numeric text; with
         * orderMoney 50.0 and payMoney "45.5", the difference is 4.5.
         */
        private double orderMoney;
        /**
         * avatar and doctorAvatar are separate fields with no fallback between them, so a null
         * doctorAvatar is not filled from avatar.
         */
        private String payMoney, doctorPhone, doctorIm, avatar, doctorAvatar, title, desc, buyTime, doctorName,
                certificateStr, classifyName, sn, payTime, firstContactTime, orderEndTimeStr;
        /**
         * Null until setPicList runs; getPicList hands out the same reference, so callers that
         * change the list change this bean's contents.
         */
        private List<PicListBean> picList;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getAnswerWay() { return answerWay; }
        public void setAnswerWay(int answerWay) { this.answerWay = answerWay; }
        public int getOrderState() { return orderState; }
        public void setOrderState(int orderState) { this.orderState = orderState; }
        public double getOrderMoney() { return orderMoney; }
        public void setOrderMoney(double orderMoney) { this.orderMoney = orderMoney; }
        public String getPayMoney() { return payMoney; }
        public void setPayMoney(String payMoney) { this.payMoney = payMoney; }
        public String getDoctorPhone() { return doctorPhone; }
        public void setDoctorPhone(String doctorPhone) { this.doctorPhone = doctorPhone; }
        public String getDoctorIm() { return doctorIm; }
        public void setDoctorIm(String doctorIm) { this.doctorIm = doctorIm; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getDoctorAvatar() { return doctorAvatar; }
        public void setDoctorAvatar(String doctorAvatar) { this.doctorAvatar = doctorAvatar; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getBuyTime() { return buyTime; }
        public void setBuyTime(String buyTime) { this.buyTime = buyTime; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public String getClassifyName() { return classifyName; }
        public void setClassifyName(String classifyName) { this.classifyName = classifyName; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getPayTime() { return payTime; }
        public void setPayTime(String payTime) { this.payTime = payTime; }
        public String getFirstContactTime() { return firstContactTime; }
        public void setFirstContactTime(String firstContactTime) { this.firstContactTime = firstContactTime; }
        public String getOrderEndTimeStr() { return orderEndTimeStr; }
        public void setOrderEndTimeStr(String orderEndTimeStr) { this.orderEndTimeStr = orderEndTimeStr; }
        public List<PicListBean> getPicList() { return picList; }
        public void setPicList(List<PicListBean> picList) { this.picList = picList; }

        public static class PicListBean {
            /**
             * createTime is text per picture, and pictures are not sorted by it here.
             */
            private String url, createTime;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
        }
    }
}
