/*
 * List of doctor items under object; each carries a long id, an int loginState and profile and
 * statistic fields stored as strings, exposed only through getters and setters.
 */
package com.brivotix.fragment.entity;

import java.util.List;

/** Doctor list items (doctor list, search tabs, doctor picker). */
public class HotDoctorListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * A long, unlike the int ids of the other list beans here, so values beyond 2147483647
         * fit.
         */
        private long id;
        /**
         * Defaults to 0 when never set; this class gives its values no meaning.
         */
        private int loginState;
        /**
         * Score, help and service counts are strings, so sorting them as text puts "10" before
         * "9".
         */
        private String avatar, doctorName, workAge, certificateStr, fieldStr, helpNum, userScore, serviceNum;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public int getLoginState() { return loginState; }
        public void setLoginState(int loginState) { this.loginState = loginState; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getWorkAge() { return workAge; }
        public void setWorkAge(String workAge) { this.workAge = workAge; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public String getFieldStr() { return fieldStr; }
        public void setFieldStr(String fieldStr) { this.fieldStr = fieldStr; }
        public String getHelpNum() { return helpNum; }
        public void setHelpNum(String helpNum) { this.helpNum = helpNum; }
        public String getUserScore() { return userScore; }
        public void setUserScore(String userScore) { this.userScore = userScore; }
        public String getServiceNum() { return serviceNum; }
        public void setServiceNum(String serviceNum) { this.serviceNum = serviceNum; }
    }
}
