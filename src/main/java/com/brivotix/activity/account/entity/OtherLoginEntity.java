/*
 * Wraps a single int flag, isBindPhone, inside object; an unset flag reads as 0, and object itself
 * is null until set.
 */
package com.brivotix.activity.account.entity;

public class OtherLoginEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private int isBindPhone;

        public int getIsBindPhone() { return isBindPhone; }
        public void setIsBindPhone(int isBindPhone) { this.isBindPhone = isBindPhone; }
    }
}
