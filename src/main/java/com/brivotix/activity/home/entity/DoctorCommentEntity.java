/*
 * Describes one doctor's header data plus a list of comments, nested as object and then comments.
 * ObjectBean carries the name, avatar and certificate text, and each CommentsBean holds one
 * comment with its rating and author. Only accessors exist, so nothing is computed or checked.
 */
package com.brivotix.activity.home.entity;

import java.util.List;

public class DoctorCommentEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String doctorName, doctorAvatar, certificateStr;
        /**
         * Null until set; a doctor with no comments may come through as null or as an empty list,
         * so readers should handle both cases.
         */
        private List<CommentsBean> comments;

        public String getDoctorName() { return doctorName; }
        public void setDoctorName(String doctorName) { this.doctorName = doctorName; }
        public String getDoctorAvatar() { return doctorAvatar; }
        public void setDoctorAvatar(String doctorAvatar) { this.doctorAvatar = doctorAvatar; }
        public String getCertificateStr() { return certificateStr; }
        public void setCertificateStr(String certificateStr) { this.certificateStr = certificateStr; }
        public List<CommentsBean> getComments() { return comments; }
        public void setComments(List<CommentsBean> comments) { this.comments = comments; }

        public static class CommentsBean {
            /**
             * rate is a float, so a fractional rating such as 4.5 keeps its fraction; it reads 0.0
             * when never set.
             */
            private float rate;
            private String content, createTime, nickName, avatar;

            public float getRate() { return rate; }
            public void setRate(float rate) { this.rate = rate; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
            public String getNickName() { return nickName; }
            public void setNickName(String nickName) { this.nickName = nickName; }
            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
        }
    }
}
