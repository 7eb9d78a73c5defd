/*
 * One share payload under object, with title, content, url and img strings; UMUtils.share reads
 * only url and title from it.
 */
package com.brivotix.model;

/** Share content answered by the *Share endpoints and handed to UMUtils.share. */
public class ShareEntity {
    /**
     * A null object makes UMUtils.share show its no-content toast instead of opening the share
     * board.
     */
    private ObjectBean object;

    public ObjectBean getObject() { return object; }
    public void setObject(ObjectBean object) { this.object = object; }

    public static class ObjectBean {
        private String title, content, url, img;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
    }
}
