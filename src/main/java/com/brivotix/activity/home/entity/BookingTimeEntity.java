/*
 * Lists booking days under object, each with a date string, an int week and that day's time
 * strings in timeList.
 */
package com.brivotix.activity.home.entity;

import java.util.List;

public class BookingTimeEntity {
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private String date;
        /**
         * week reads 0 when absent, and timeList stays null, not empty, if it is never set.
         */
        private int week;
        private List<String> timeList;

        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        public int getWeek() { return week; }
        public void setWeek(int week) { this.week = week; }
        public List<String> getTimeList() { return timeList; }
        public void setTimeList(List<String> timeList) { this.timeList = timeList; }
    }
}
