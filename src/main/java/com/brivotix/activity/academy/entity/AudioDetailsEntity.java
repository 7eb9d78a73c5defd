/*
 * Holds one audio item's details under object. FloatingView reads three of them from the current
 * track: the title and the cover image fill the mini player, and the id goes as the "id" extra of
 * the intent that opens PlayerPageActivity when the mini player is tapped. The other fields have
 * only getters and setters.
 */
package com.brivotix.activity.academy.entity;

public class AudioDetailsEntity {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    /**
     * FloatingView calls getObject().getTitle(), getImg() and getId() on the current track without
     * a null check, so object must be set before a track is handed to it.
     */
    public static class ObjectBean {
        /**
         * All three ints read 0 when never set; commentCount is numeric here, while counts in
         * other entities are strings.
         */
        private int id, spotsState, commentCount;
        private String img, anchor, title, publishTime, brief, audioVedioPath;

        /**
         * This id becomes the "id" extra for PlayerPageActivity; a track whose id was never set
         * opens that screen with 0.
         */
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getSpotsState() { return spotsState; }
        public void setSpotsState(int spotsState) { this.spotsState = spotsState; }
        public int getCommentCount() { return commentCount; }
        public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getAnchor() { return anchor; }
        public void setAnchor(String anchor) { this.anchor = anchor; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPublishTime() { return publishTime; }
        public void setPublishTime(String publishTime) { this.publishTime = publishTime; }
        public String getBrief() { return brief; }
        public void setBrief(String brief) { this.brief = brief; }
        public String getAudioVedioPath() { return audioVedioPath; }
        public void setAudioVedioPath(String audioVedioPath) { this.audioVedioPath = audioVedioPath; }
    }
}
