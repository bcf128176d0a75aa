/*
 * Pair of an int image value and a title, set only by the constructor.
 */
package com.velvitia.beautiful.bean;

public class HomeCourseEntity {
    private int image;
    private String title;

    public HomeCourseEntity(int image, String title) {
        this.image = image;
        this.title = title;
    }
}
