/*
 * Holds a list of ObjectBean rows, each pairing an order's ids and two state codes with a double
 * payMoney and display strings. Each accessor only reads or writes a single field.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class CurriculumOrderEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * orderState and courseState are separate codes; setting one leaves the other unchanged,
         * and both read 0 until set.
         */
        private int id, courseId, orderState, courseState;
        /**
         * A double, so decimal amounts are approximate; round before showing, since 0.1 * 3 yields
         * 0.30000000000000004.
         */
        private double payMoney;
        private String sn, img, courseTitle, brief;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public int getOrderState() { return orderState; }
        public void setOrderState(int orderState) { this.orderState = orderState; }
        public int getCourseState() { return courseState; }
        public void setCourseState(int courseState) { this.courseState = courseState; }
        public double getPayMoney() { return payMoney; }
        public void setPayMoney(double payMoney) { this.payMoney = payMoney; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getCourseTitle() { return courseTitle; }
        public void setCourseTitle(String courseTitle) { this.courseTitle = courseTitle; }
        public String getBrief() { return brief; }
        public void setBrief(String brief) { this.brief = brief; }
    }
}
