/*
 * Response model whose payload Data holds one image string.
 */
package com.velvitia.beautiful.bean;

public class UploadEntity extends BaseEntity<UploadEntity.Data> {
    public static class Data {
        private String image;

        public String getImage() { return image; }
    }
}
