/*
 * Carries a list of ObjectBean entries, each with a classify code, two double amounts, text fields
 * and a select flag. The class only stores values; it does not compare discountPrice with
 * conditionPrice or check startTime against endTime.
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class DiscountListEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private int id, classify;
        /**
         * Both doubles default to 0.0; nothing ties them together, so a caller applying a rule
         * between them must do so itself.
         */
        private double discountPrice, conditionPrice;
        private String name, subtitle, startTime, endTime;
        /**
         * Mutable flag that starts false for every new bean and changes only through setSelect;
         * each bean keeps its own flag, so several can be true at once unless a caller clears the
         * others.
         */
        private boolean select;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getClassify() { return classify; }
        public void setClassify(int classify) { this.classify = classify; }
        public double getDiscountPrice() { return discountPrice; }
        public void setDiscountPrice(double discountPrice) { this.discountPrice = discountPrice; }
        public double getConditionPrice() { return conditionPrice; }
        public void setConditionPrice(double conditionPrice) { this.conditionPrice = conditionPrice; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSubtitle() { return subtitle; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
