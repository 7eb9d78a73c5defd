/*
 * Same shape as HotSearchWordsEntity: a list under object of beans that each wrap one keyWord
 * string, null when unset.
 */
package com.brivotix.activity.mall.entity;

import java.util.List;

public class ShoppSearchHistroyWordEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private String keyWord;

        public String getKeyWord() { return keyWord; }
        public void setKeyWord(String keyWord) { this.keyWord = keyWord; }
    }
}
