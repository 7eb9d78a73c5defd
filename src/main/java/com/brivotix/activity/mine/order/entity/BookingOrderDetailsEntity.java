/*
 * Wraps a single ObjectBean describing one booking order in detail: a few int codes, a long
 * doctorId and a long run of string fields. Apart from those ints and the long, every value is
 * kept as a String, including money amounts, counts, age and timestamps. A caller doing sums,
 * comparisons or date math must therefore parse first and handle null or malformed text. No method
 * derives one field from another.
 */
package com.brivotix.activity.mine.order.entity;

public class BookingOrderDetailsEntity {
    /**
     * Null until setObject is called, so chained getObject().getX() calls need a null check first.
     */
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Each of these ints defaults to 0 when never set, and none is range-checked.
         */
        private int id, type, userSex, orderState, consultWay;
        /**
         * Held as a long, wider than the int id beside it, so narrowing it to int can lose digits.
         */
        private long doctorId;
        /**
         * payMoney, consultPrice and discountsMoney are Strings here, unlike the double payMoney
         * in BookingDoctorEntity, so moving a value between the two classes needs a parse or
         * format step. userAge and consultNum are text too, and any of these reads null until set.
         */
        private String payMoney, doctorIm, doctorAvatar, doctorName, certificateStr, userName, userAge, questionType,
                desc, consultPrice, consultNum, serviceTimeStr, discountsMoney, sn, buyTime, payTime, completeTime,
                orderEndTimeStr, confirmTime, firstContactTime, consultWayStr;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public long getDoctorId() { return doctorId; }
        public void setDoctorId(long doctorId) { this.doctorId = doctorId; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getUserSex() { return userSex; }
        public void setUserSex(int userSex) { this.userSex = userSex; }
        public int getOrderState() { return orderState; }
        public void setOrderState(int orderState) { this.orderState = orderState; }
        /**
         * consultWay and consultWayStr are independent fields, so setting one never updates the
         * other.
         */
        public int getConsultWay() { return consultWay; }
        public void setConsultWay(int consultWay) { this.consultWay = consultWay; }
        public String getPayMoney() { return payMoney; }
        public void setPayMoney(String payMoney) { this.payMoney = payMoney; }
        public String getDoctorIm() { return doctorIm; }
        public void setDoctorIm(String doctorIm) { this.doctorIm = doctorIm; }
        public String getDoctorAvatar() { return doctorAvatar; }
        public void setDoctorAvatar(String doctorAvatar) { this.doctorAvatar = doctorAvatar; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getUserAge() { return userAge; }
        public void setUserAge(String userAge) { this.userAge = userAge; }
        public String getQuestionType() { return questionType; }
        public void setQuestionType(String questionType) { this.questionType = questionType; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getConsultPrice() { return consultPrice; }
        public void setConsultPrice(String consultPrice) { this.consultPrice = consultPrice; }
        public String getConsultNum() { return consultNum; }
        public void setConsultNum(String consultNum) { this.consultNum = consultNum; }
        public String getServiceTimeStr() { return serviceTimeStr; }
        public void setServiceTimeStr(String serviceTimeStr) { this.serviceTimeStr = serviceTimeStr; }
        public String getDiscountsMoney() { return discountsMoney; }
        public void setDiscountsMoney(String discountsMoney) { this.discountsMoney = discountsMoney; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        /**
         * The time fields from buyTime through firstContactTime are kept as given; this class
         * neither parses them nor checks their order, for example that payTime is not earlier than
         * buyTime.
         */
        public String getBuyTime() { return buyTime; }
        public void setBuyTime(String buyTime) { this.buyTime = buyTime; }
        public String getPayTime() { return payTime; }
        public void setPayTime(String payTime) { this.payTime = payTime; }
        public String getCompleteTime() { return completeTime; }
        public void setCompleteTime(String completeTime) { this.completeTime = completeTime; }
        public String getOrderEndTimeStr() { return orderEndTimeStr; }
        public void setOrderEndTimeStr(String orderEndTimeStr) { this.orderEndTimeStr = orderEndTimeStr; }
        public String getConfirmTime() { return confirmTime; }
        public void setConfirmTime(String confirmTime) { this.confirmTime = confirmTime; }
        public String getFirstContactTime() { return firstContactTime; }
        public void setFirstContactTime(String firstContactTime) { this.firstContactTime = firstContactTime; }
        public String getConsultWayStr() { return consultWayStr; }
        public void setConsultWayStr(String consultWayStr) { this.consultWayStr = consultWayStr; }
    }
}
