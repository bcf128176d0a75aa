/*
 * Response model whose payload Data holds a single photo string.
 */
package com.velvitia.beautiful.bean;

public class HeadPhotoEntity extends BaseEntity<HeadPhotoEntity.Data> {
    public static class Data {
        private String photo;

        public String getPhoto() { return photo; }
    }
}
