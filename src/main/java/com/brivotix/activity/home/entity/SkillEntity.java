/*
 * Lists skill entries under object with id, fieldName and desc, plus a select flag that lives in
 * the bean itself.
 */
package com.brivotix.activity.home.entity;

import java.util.List;

public class SkillEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id;
        private String fieldName, desc;
        /**
         * A mutable boolean that defaults to false, so a freshly built entry starts unselected;
         * setSelect changes that entry in place for everyone holding the same list.
         */
        private boolean select;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getFieldName() { return fieldName; }
        public void setFieldName(String fieldName) { this.fieldName = fieldName; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
