/*
 * Wraps one ObjectBean whose sole content is a list of AfterHistoryListBean entries, each made of
 * four strings. Callers reach the entries through getObject().getAfterHistoryList() and should
 * check both steps for null.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class HistoryListEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private List<AfterHistoryListBean> afterHistoryList;

        public List<AfterHistoryListBean> getAfterHistoryList() { return afterHistoryList; }
        public void setAfterHistoryList(List<AfterHistoryListBean> afterHistoryList) { this.afterHistoryList = afterHistoryList; }

        public static class AfterHistoryListBean {
            /**
             * All four, createTime included, are plain strings; entries are not ordered by
             * createTime here, so the list keeps whatever order it was set with.
             */
            private String avatar, name, createTime, clerk;

            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
            public String getClerk() { return clerk; }
            public void setClerk(String clerk) { this.clerk = clerk; }
        }
    }
}
