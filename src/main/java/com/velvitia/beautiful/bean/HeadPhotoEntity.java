package com.velvitia.beautiful.bean;

public class HeadPhotoEntity {
    private String result;
    private Data data;

    public String getResult() { return result; }
    public Data getData() { return data; }

    public static class Data {
        private String photo;

        public String getPhoto() { return photo; }
    }
}
