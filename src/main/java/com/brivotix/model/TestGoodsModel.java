package com.brivotix.model;

/** Item of the template adapter TestGoodsAdapter. */
public class TestGoodsModel {
    private String title;

    public String getTitle() { return title; }
}
