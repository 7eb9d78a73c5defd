/*
 * Template user bean with sex, a starred flag and name, head and phone that have no setters here;
 * its validity comes from the inherited id.
 */
package com.brivotix.model;

import zuo.biao.library.base.BaseModel;

/** User of the template views UserView / UserAdapter; sex 1 = female. */
public class User extends BaseModel {
    private int sex;
    private boolean starred;
    private String name, head, phone;

    /**
     * Only a positive id counts as correct, so an id of 0 or below fails the check.
     */
    @Override
    protected boolean isCorrect() { return id > 0; }

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public boolean getStarred() { return starred; }
    public void setStarred(boolean starred) { this.starred = starred; }
    public String getName() { return name; }
    public String getHead() { return head; }
    public String getPhone() { return phone; }
}
