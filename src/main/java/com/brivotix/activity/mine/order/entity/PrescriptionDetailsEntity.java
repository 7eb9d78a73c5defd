/*
 * Holds the detail of one prescription request as plain getters and setters: a wrapper with a
 * single ObjectBean. That bean gathers the product and specification asked for, the fields about
 * the person (userName, sex, age, condition and allergy), the doctor's and admin's replies, and a
 * list of case pictures. No field is validated or derived. Unset ints and longs read 0, unset
 * strings and the picture list read null, and the time fields stay as the strings set.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class PrescriptionDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * These ids are longs, while OrderDetailEntity uses int ids. A value above
         * Integer.MAX_VALUE fits here but would not survive being copied into an int field.
         */
        private long doctorId, productId, productDetailId;
        /**
         * checkState, sex and allergy are bare codes whose meanings are not defined in this class;
         * 0 is also what an unset field reads.
         */
        private int checkState, buySum, sex, allergy;
        /**
         * price is a double and buySum an int, so a line total is price × buySum, computed by the
         * caller. For example, 19.9 × 3 gives 59.699999999999996 as a double, so format to two
         * places before showing it.
         */
        private double price;
        /**
         * age is kept as a string, so no numeric range check applies. shopCarId is also a string,
         * unlike the long ids above.
         */
        private String shopCarId, productName, productImg, specification, userName, age, conditionDesc, allergyRecord,
                doctorName, doctorApprovalContent, doctorApprovalTime, adminName, feedbackContent, completeTime,
                approvalTime;
        /**
         * Case pictures in the order they were added; null when none were set, so check before
         * iterating.
         */
        private List<CasePicListBean> casePicList;

        public long getDoctorId() { return doctorId; }
        public void setDoctorId(long doctorId) { this.doctorId = doctorId; }
        public long getProductId() { return productId; }
        public void setProductId(long productId) { this.productId = productId; }
        public long getProductDetailId() { return productDetailId; }
        public void setProductDetailId(long productDetailId) { this.productDetailId = productDetailId; }
        public int getCheckState() { return checkState; }
        public void setCheckState(int checkState) { this.checkState = checkState; }
        public int getBuySum() { return buySum; }
        public void setBuySum(int buySum) { this.buySum = buySum; }
        public int getSex() { return sex; }
        public void setSex(int sex) { this.sex = sex; }
        public int getAllergy() { return allergy; }
        public void setAllergy(int allergy) { this.allergy = allergy; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getShopCarId() { return shopCarId; }
        public void setShopCarId(String shopCarId) { this.shopCarId = shopCarId; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getProductImg() { return productImg; }
        public void setProductImg(String productImg) { this.productImg = productImg; }
        public String getSpecification() { return specification; }
        public void setSpecification(String specification) { this.specification = specification; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getAge() { return age; }
        public void setAge(String age) { this.age = age; }
        public String getConditionDesc() { return conditionDesc; }
        public void setConditionDesc(String conditionDesc) { this.conditionDesc = conditionDesc; }
        public String getAllergyRecord() { return allergyRecord; }
        public void setAllergyRecord(String allergyRecord) { this.allergyRecord = allergyRecord; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getDoctorApprovalContent() { return doctorApprovalContent; }
        public void setDoctorApprovalContent(String doctorApprovalContent) { this.doctorApprovalContent = doctorApprovalContent; }
        public String getDoctorApprovalTime() { return doctorApprovalTime; }
        public void setDoctorApprovalTime(String doctorApprovalTime) { this.doctorApprovalTime = doctorApprovalTime; }
        public String getAdminName() { return adminName; }
        public void setAdminName(String adminName) { this.adminName = adminName; }
        public String getFeedbackContent() { return feedbackContent; }
        public void setFeedbackContent(String feedbackContent) { this.feedbackContent = feedbackContent; }
        public String getCompleteTime() { return completeTime; }
        public void setCompleteTime(String completeTime) { this.completeTime = completeTime; }
        public String getApprovalTime() { return approvalTime; }
        public void setApprovalTime(String approvalTime) { this.approvalTime = approvalTime; }
        public List<CasePicListBean> getCasePicList() { return casePicList; }
        public void setCasePicList(List<CasePicListBean> casePicList) { this.casePicList = casePicList; }

        /**
         * One case picture, holding only its url string; nothing here checks that the string is
         * well formed.
         */
        public static class CasePicListBean {
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
