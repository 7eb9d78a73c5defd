/*
 * Carries a list of ObjectBean entries, each mixing int codes, a long doctorId, a double payMoney
 * and display strings. It only stores and returns what it is given, with no conversion or
 * validation.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class BookingDoctorEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * These int codes read 0 until set; nothing here limits them to any set of values.
         */
        private int id, type, orderState;
        /**
         * doctorId is a long while id is an int, so copying doctorId into an int would truncate
         * values above Integer.MAX_VALUE (2147483647).
         */
        private long doctorId;
        /**
         * Stored as a binary double, so an amount like 0.1 is not held exactly; adding 0.1 + 0.2
         * gives 0.30000000000000004, and display code should round.
         */
        private double payMoney;
        /**
         * Held as finished strings; this class does not format them or derive them from other
         * fields, and each reads null until set.
         */
        private String sn, doctorAvatar, doctorIm, doctorName, serviceTimeStr, consultWayStr;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public long getDoctorId() { return doctorId; }
        public void setDoctorId(long doctorId) { this.doctorId = doctorId; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getOrderState() { return orderState; }
        public void setOrderState(int orderState) { this.orderState = orderState; }
        public double getPayMoney() { return payMoney; }
        public void setPayMoney(double payMoney) { this.payMoney = payMoney; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getDoctorAvatar() { return doctorAvatar; }
        public void setDoctorAvatar(String doctorAvatar) { this.doctorAvatar = doctorAvatar; }
        public String getDoctorIm() { return doctorIm; }
        public void setDoctorIm(String doctorIm) { this.doctorIm = doctorIm; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getServiceTimeStr() { return serviceTimeStr; }
        public void setServiceTimeStr(String serviceTimeStr) { this.serviceTimeStr = serviceTimeStr; }
        public String getConsultWayStr() { return consultWayStr; }
        public void setConsultWayStr(String consultWayStr) { this.consultWayStr = consultWayStr; }
    }
}
