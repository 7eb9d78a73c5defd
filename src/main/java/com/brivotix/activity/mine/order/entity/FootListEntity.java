/*
 * Holds a list of ObjectBean groups, each tying one visitDateStr string to a list of FootsBean
 * items. Reading goes two levels deep, group then items, and either list may be null or empty.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class FootListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private String visitDateStr;
        private List<FootsBean> foots;

        public String getVisitDateStr() { return visitDateStr; }
        public void setVisitDateStr(String visitDateStr) { this.visitDateStr = visitDateStr; }
        public List<FootsBean> getFoots() { return foots; }
        public void setFoots(List<FootsBean> foots) { this.foots = foots; }

        public static class FootsBean {
            /**
             * id and contentId are separate ints; this class does not relate them, and both read 0
             * until set.
             */
            private int id, contentId, type;
            private String title;
            /**
             * Starts false and is changed only by setSelect, per item, independently of other
             * items in the same group.
             */
            private boolean select;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getContentId() { return contentId; }
            public void setContentId(int contentId) { this.contentId = contentId; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public boolean isSelect() { return select; }
            public void setSelect(boolean select) { this.select = select; }
        }
    }
}
