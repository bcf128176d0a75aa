/*
 * Mutable holder of a list of image strings; the setter keeps the list it is given, not a copy.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class ImageTest {
    private List<String> images;

    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
}
