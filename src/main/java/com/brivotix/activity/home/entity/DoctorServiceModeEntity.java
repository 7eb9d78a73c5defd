/*
 * Pairs doctor header text with a list of service modes, held as object and then serviceModelList.
 * Each ServiceModelListBean joins an int id and type with a double price and display strings.
 */
package com.brivotix.activity.home.entity;

import java.util.List;

public class DoctorServiceModeEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String doctorName, avatar, certificateStr;
        /**
         * Null until set; the outer ObjectBean never creates it.
         */
        private List<ServiceModelListBean> serviceModelList;

        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public List<ServiceModelListBean> getServiceModelList() { return serviceModelList; }
        public void setServiceModelList(List<ServiceModelListBean> serviceModelList) { this.serviceModelList = serviceModelList; }

        public static class ServiceModelListBean {
            /**
             * type and typeStr are stored separately, and nothing here keeps them consistent.
             */
            private int id, type;
            /**
             * price is a double, so sums like 0.1 + 0.2 are not exact; format or round it before
             * showing totals.
             */
            private double price;
            private String classifyStr, typeStr;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public double getPrice() { return price; }
            public void setPrice(double price) { this.price = price; }
            public String getClassifyStr() { return classifyStr; }
            public void setClassifyStr(String classifyStr) { this.classifyStr = classifyStr; }
            public String getTypeStr() { return typeStr; }
            public void setTypeStr(String typeStr) { this.typeStr = typeStr; }
        }
    }
}
