package com.brivotix.model;

/** One banner slide: its title and image URL (loaded by GlideImageLoader). */
public class BannerItem {
    private final String title, image;

    public BannerItem(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() { return title; }
    public String getImage() { return image; }
}
