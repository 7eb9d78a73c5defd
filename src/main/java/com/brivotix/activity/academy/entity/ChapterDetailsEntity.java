/*
 * Holds one record under object: a course id, a join-in state, a price, a name, a course count,
 * content and a media path, together with a nested list of sub-chapters. Each sub-chapter entry
 * carries an int id, an int auditionState and a name. There is no logic, only getters and setters
 * for each field.
 */
package com.brivotix.activity.academy.entity;

import java.util.List;

public class ChapterDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private int courseId, joinInState;
        /**
         * A double that reads 0.0 when never set; any displayed amount has to be formatted from
         * it.
         */
        private double price;
        /**
         * courseCount is a string here, not an int, so comparing or adding it needs parsing first.
         */
        private String name, courseCount, content, audioVedioPath;
        /**
         * Null, not empty, when never set, so callers must check before iterating over it.
         */
        private List<SubChaptersBean> subChapters;

        public int getCourseId() { return courseId; }
        public void setCourseId(int courseId) { this.courseId = courseId; }
        public int getJoinInState() { return joinInState; }
        public void setJoinInState(int joinInState) { this.joinInState = joinInState; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCourseCount() { return courseCount; }
        public void setCourseCount(String courseCount) { this.courseCount = courseCount; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getAudioVedioPath() { return audioVedioPath; }
        public void setAudioVedioPath(String audioVedioPath) { this.audioVedioPath = audioVedioPath; }
        public List<SubChaptersBean> getSubChapters() { return subChapters; }
        public void setSubChapters(List<SubChaptersBean> subChapters) { this.subChapters = subChapters; }

        /**
         * Has the same id, auditionState and name fields as CurriculumDirectoryEntoity's
         * SubChaptersBean, but no mediaDuration.
         */
        public static class SubChaptersBean {
            private int id, auditionState;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getAuditionState() { return auditionState; }
            public void setAuditionState(int auditionState) { this.auditionState = auditionState; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
