/*
 * Holds one result under object: a long id, an int setLoginPwd and the account string, with only
 * getters and setters.
 */
package com.brivotix.activity.account.entity;

public class BindPhoneEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * A long here, unlike the int ids of the academy entities; it reads 0 when never set.
         */
        private long id;
        private int setLoginPwd;
        private String account;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public int getSetLoginPwd() { return setLoginPwd; }
        public void setSetLoginPwd(int setLoginPwd) { this.setLoginPwd = setLoginPwd; }
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }
    }
}
