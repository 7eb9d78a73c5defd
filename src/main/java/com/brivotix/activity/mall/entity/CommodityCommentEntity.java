/*
 * Holds a list of product comments under object, each with a float rating, the text, a time
 * string, and the author's name and avatar.
 */
package com.brivotix.activity.mall.entity;

import java.util.List;

public class CommodityCommentEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        /**
         * A float rather than an int, so values such as 3.5 keep their fraction; it reads 0.0 when
         * unset.
         */
        private float rate;
        /**
         * createTime is a String, so no time zone handling or parsing happens here.
         */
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
