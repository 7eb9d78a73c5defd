/*
 * Plain bean with one nested record: object holds a single ObjectBean, and its getters and setters
 * are its only behavior, so nothing here checks or converts values.
 */
package com.brivotix.activity.account.entity;

public class ChargeMoneyEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Both ints default to 0 when never set, so a stored 0 cannot be told apart from a value
         * that was never given.
         */
        private int userType, payWay;
        /**
         * amount and createDate are kept as text, so any arithmetic or date handling has to parse
         * them first.
         */
        private String sn, userCauseStr, orderNum, amount, createDate;

        public int getUserType() { return userType; }
        public void setUserType(int userType) { this.userType = userType; }
        public int getPayWay() { return payWay; }
        public void setPayWay(int payWay) { this.payWay = payWay; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getUserCauseStr() { return userCauseStr; }
        public void setUserCauseStr(String userCauseStr) { this.userCauseStr = userCauseStr; }
        public String getOrderNum() { return orderNum; }
        public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getCreateDate() { return createDate; }
        public void setCreateDate(String createDate) { this.createDate = createDate; }
    }
}
