/*
 * Wraps one ObjectBean made of three strings and a list of DataBean steps, each step a context
 * string plus a time string. Callers read the steps through getObject().getData().
 */
package com.brivotix.activity.mine.order.entity;

import java.util.List;

public class LogisticsInfoEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String com, nu, message;
        /**
         * Steps stay in the order the list was set with; nothing here sorts them by time or drops
         * duplicates.
         */
        private List<DataBean> data;

        public String getCom() { return com; }
        public void setCom(String com) { this.com = com; }
        public String getNu() { return nu; }
        public void setNu(String nu) { this.nu = nu; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            /**
             * time is kept as text and never parsed, so any ordering by it needs parsing by the
             * caller.
             */
            private String context, time;

            public String getContext() { return context; }
            public void setContext(String context) { this.context = context; }
            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
        }
    }
}
