/*
 * Models a doctor profile held in object: counts and a state flag as ints, profile text as
 * Strings, and three nested parts. fields lists FieldsBean entries with one fieldName each,
 * doctorComment holds a single comment rather than a list, and picList holds url strings. Each
 * nested class is a plain holder and the outer ObjectBean only links them, so nothing here
 * computes or validates values.
 */
package com.brivotix.activity.home.entity;

import java.util.List;

public class DoctorDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Both ints read 0 when unset, so a commentCount of 0 looks the same as a missing count;
         * attentionState is an int code whose values are not fixed in this class.
         */
        private int commentCount, attentionState;
        /**
         * workAge and helpNum are Strings, not numbers, so they keep whatever formatting the data
         * carries and need parsing before any arithmetic.
         */
        private String im, avatar, doctorName, workAge, helpNum, certificateStr, reservationTime, introduce;
        private List<FieldsBean> fields;
        /**
         * A single nested comment, not a list; it is null when no comment was set, regardless of
         * commentCount.
         */
        private DoctorCommentBean doctorComment;
        /**
         * The list keeps the order it was given, so any display order follows the source order.
         */
        private List<PicListBean> picList;

        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
        public int getAttentionState() { return attentionState; }
        public void setAttentionState(int attentionState) { this.attentionState = attentionState; }
        public String getIm() { return im; }
        public void setIm(String im) { this.im = im; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getWorkAge() { return workAge; }
        public void setWorkAge(String workAge) { this.workAge = workAge; }
        public String getHelpNum() { return helpNum; }
        public void setHelpNum(String helpNum) { this.helpNum = helpNum; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public String getReservationTime() { return reservationTime; }
        public void setReservationTime(String reservationTime) { this.reservationTime = reservationTime; }
        public String getIntroduce() { return introduce; }
        public void setIntroduce(String introduce) { this.introduce = introduce; }
        public List<FieldsBean> getFields() { return fields; }
        public void setFields(List<FieldsBean> fields) { this.fields = fields; }
        public DoctorCommentBean getDoctorComment() { return doctorComment; }
        public void setDoctorComment(DoctorCommentBean doctorComment) { this.doctorComment = doctorComment; }
        public List<PicListBean> getPicList() { return picList; }
        public void setPicList(List<PicListBean> picList) { this.picList = picList; }

        /**
         * Wraps one String per entry, so fields is a list of single-property objects rather than a
         * list of plain strings.
         */
        public static class FieldsBean {
            private String fieldName;

            public String getFieldName() { return fieldName; }
            public void setFieldName(String fieldName) { this.fieldName = fieldName; }
        }

        public static class DoctorCommentBean {
            private String avatar, nickName, content, createTime;

            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getNickName() { return nickName; }
            public void setNickName(String nickName) { this.nickName = nickName; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
        }

        /**
         * Has the same single-url shape as the other picture holders; an entry whose url was never
         * set holds null.
         */
        public static class PicListBean {
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
