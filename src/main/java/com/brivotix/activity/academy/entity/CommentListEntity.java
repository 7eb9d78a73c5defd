/*
 * A holder for a list of comments under object. Each item has an int state plus nickname, avatar,
 * content, creation time, reply content and reply time as strings, with only getters and setters.
 */
package com.brivotix.activity.academy.entity;

import java.util.List;

public class CommentListEntity {
    /**
     * Null, not an empty list, until setObject is called.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int state;
        /**
         * Any of these strings stays null when it was never set, so an item without a reply has
         * replyContent and replyTime both null.
         */
        private String nickName, avatar, content, createTime, replyContent, replyTime;

        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public String getReplyContent() { return replyContent; }
        public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
        public String getReplyTime() { return replyTime; }
        public void setReplyTime(String replyTime) { this.replyTime = replyTime; }
    }
}
