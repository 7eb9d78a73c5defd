/*
 * Holds a list of detail rows under object, each a flat ObjectBean with accessors only.
 */
package com.brivotix.activity.account.entity;

import java.util.List;

public class FinancialDetailEntity {
    /**
     * Stays null until set, so callers that iterate it need their own null check; an empty list
     * simply means no rows.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id, userType;
        /**
         * amount is a String, so its sign and decimal format are whatever the source text carries.
         */
        private String amount, userCauseStr, createDate;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getUserType() { return userType; }
        public void setUserType(int userType) { this.userType = userType; }
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getUserCauseStr() { return userCauseStr; }
        public void setUserCauseStr(String userCauseStr) { this.userCauseStr = userCauseStr; }
        public String getCreateDate() { return createDate; }
        public void setCreateDate(String createDate) { this.createDate = createDate; }
    }
}
