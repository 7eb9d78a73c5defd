/*
 * Wraps one ObjectBean that pairs two count values with a list of CommentListBean rows. Callers
 * reach the rows through getObject().getCommentList(), and each step returns null if its setter
 * was never called.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class AssessmentCentreListEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        /**
         * Both counts are kept as strings, not numbers, so any arithmetic or comparison needs
         * parsing by the caller; they are not derived from commentList, and nothing keeps them in
         * step with its size.
         */
        private String noCommentCount, commentCount;
        private List<CommentListBean> commentList;

        public String getNoCommentCount() { return noCommentCount; }
        public void setNoCommentCount(String noCommentCount) { this.noCommentCount = noCommentCount; }
        public String getCommentCount() { return commentCount; }
        public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
        public List<CommentListBean> getCommentList() { return commentList; }
        public void setCommentList(List<CommentListBean> commentList) { this.commentList = commentList; }

        public static class CommentListBean {
            /**
             * id and type default to 0 and accept any int, with no range check.
             */
            private int id, type;
            private String img, name, subTitle;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getImg() { return img; }
            public void setImg(String img) { this.img = img; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getSubTitle() { return subTitle; }
            public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        }
    }
}
