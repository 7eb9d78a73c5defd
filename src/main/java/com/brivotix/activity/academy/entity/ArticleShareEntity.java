/*
 * An empty shell: neither the outer class nor its nested ObjectBean declares any field or method.
 */
package com.brivotix.activity.academy.entity;

public class ArticleShareEntity {
    public static class ObjectBean {
    }
}
