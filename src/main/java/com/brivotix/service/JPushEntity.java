/*
 * Plain holder that MyJPushMessageReceiver fills with fastjson from a JPush notification's extras
 * JSON, matching each JSON key to the setter of the same name.
 */
package com.brivotix.service;

public class JPushEntity {
    /**
     * Routing code: the receiver treats "1" as a system message, "2" as a booking, "3" as a
     * consultation and "4" as a coupon.
     */
    private String bizType;
    private String content;
    private String doctorType;
    /**
     * Boxed, so it is null when the extras lack the key; the receiver passes it on as the id
     * extra.
     */
    private Integer relObjectId;
    private String title;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public Integer getRelObjectId() {
        return relObjectId;
    }

    public void setRelObjectId(Integer relObjectId) {
        this.relObjectId = relObjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
