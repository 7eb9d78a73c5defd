/*
 * Holds one parsed response: a code and a message string plus a list of ObjectBean records. Each
 * record carries a doctor's display fields (name, avatar, certificate and field text) and several
 * numeric counters. The class has no logic, only getter and setter pairs, so whatever fills it
 * decides which fields get set. Unset fields stay null for strings and 0 for numbers. The envelope
 * names code, message and object match the keys that the activities in this package read from raw
 * JSON replies.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AttentionDoctorEntity {
    /**
     * Kept as a String here, while the activities parse "code" as an int and treat 1 as success,
     * so compare it as text, e.g. "1".equals(getCode()).
     */
    private String code;
    private String message;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it change
     * this object.
     */
    private List<ObjectBean> object;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    /**
     * Static, so records can be built without an enclosing AttentionDoctorEntity instance.
     */
    public static class ObjectBean {
        private String avatar;
        private String certificateStr;
        private String doctorName;
        private String fieldStr;
        /**
         * Held as text, unlike the int counters below, so it must be parsed before any arithmetic.
         */
        private String helpNum;
        private long id;
        private int loginState;
        private int qualification;
        private int role;
        private int serviceNum;
        private int userScore;
        private int workAge;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCertificateStr() {
            return certificateStr;
        }

        public void setCertificateStr(String certificateStr) {
            this.certificateStr = certificateStr;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getFieldStr() {
            return fieldStr;
        }

        public void setFieldStr(String fieldStr) {
            this.fieldStr = fieldStr;
        }

        public String getHelpNum() {
            return helpNum;
        }

        public void setHelpNum(String helpNum) {
            this.helpNum = helpNum;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getLoginState() {
            return loginState;
        }

        public void setLoginState(int loginState) {
            this.loginState = loginState;
        }

        public int getQualification() {
            return qualification;
        }

        public void setQualification(int qualification) {
            this.qualification = qualification;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getServiceNum() {
            return serviceNum;
        }

        public void setServiceNum(int serviceNum) {
            this.serviceNum = serviceNum;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public int getWorkAge() {
            return workAge;
        }

        public void setWorkAge(int workAge) {
            this.workAge = workAge;
        }
    }
}
