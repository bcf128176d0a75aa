package com.velvitia.beautiful.bean;

public class UploadEntity {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String image;

        public String getImage() { return image; }
    }
}
