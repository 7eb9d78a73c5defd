/*
 * Stand-in for the UMeng share and social sign-in SDK, written from the app's calls: nothing leaves the machine.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
