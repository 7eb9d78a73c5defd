/*
 * Holds a list of ObjectBean records, each with an int id and checkState plus five strings. Every
 * accessor touches one field, with no checks.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class MyRecipeEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * checkState reads 0 until set and is not validated, so a 0 from an unset field looks the
         * same as a 0 assigned on purpose.
         */
        private int id, checkState;
        /**
         * approvalTime is text that is never parsed; it may be null, and the class does not tie
         * its presence to checkState.
         */
        private String approvalTime, productImg, productName, doctorName, doctorIm;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getCheckState() { return checkState; }
        public void setCheckState(int checkState) { this.checkState = checkState; }
        public String getApprovalTime() { return approvalTime; }
        public void setApprovalTime(String approvalTime) { this.approvalTime = approvalTime; }
        public String getProductImg() { return productImg; }
        public void setProductImg(String productImg) { this.productImg = productImg; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getDoctorIm() { return doctorIm; }
        public void setDoctorIm(String doctorIm) { this.doctorIm = doctorIm; }
    }
}
