/*
 * A two-level list under object. Each entry has a name and its own list of sub-chapters, and each
 * sub-chapter has an int id, an int auditionState, a name and a mediaDuration string. There is no
 * logic, only getters and setters.
 */
package com.brivotix.activity.academy.entity;

import java.util.List;

public class CurriculumDirectoryEntoity {
    /**
     * Null, not empty, until setObject is called; each entry's subChapters list can likewise be
     * null.
     */
    private List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }
    public void setObject(List<ObjectBean> object) { this.object = object; }

    public static class ObjectBean {
        private String name;
        private List<SubChaptersBean> subChapters;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<SubChaptersBean> getSubChapters() { return subChapters; }
        public void setSubChapters(List<SubChaptersBean> subChapters) { this.subChapters = subChapters; }

        public static class SubChaptersBean {
            private int id, auditionState;
            /**
             * mediaDuration is kept as a string, so it has to be parsed before any arithmetic on
             * durations.
             */
            private String name, mediaDuration;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getAuditionState() { return auditionState; }
            public void setAuditionState(int auditionState) { this.auditionState = auditionState; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getMediaDuration() { return mediaDuration; }
            public void setMediaDuration(String mediaDuration) { this.mediaDuration = mediaDuration; }
        }
    }
}
