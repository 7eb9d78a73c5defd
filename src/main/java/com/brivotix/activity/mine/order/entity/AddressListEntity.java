/*
 * Maps a reply whose object is a list of the user's saved addresses, each with recipient, phone,
 * area and street text, which fastjson fills through the setters.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AddressListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * isDefault is an int, not a boolean, so callers compare its value rather than test it as
         * a flag.
         */
        private int id, isDefault;
        /**
         * areaId is kept as a String, unlike the int id, so it is read and sent as text.
         */
        private String area, areaId, userName, phone, address;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getIsDefault() { return isDefault; }
        public void setIsDefault(int isDefault) { this.isDefault = isDefault; }
        public String getArea() { return area; }
        public void setArea(String area) { this.area = area; }
        public String getAreaId() { return areaId; }
        public void setAreaId(String areaId) { this.areaId = areaId; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }
}
