package com.velvitia.beautiful.bean;

public class PosterEntity {
    private String result;
    private Data data;

    public String getResult() { return result; }
    public Data getData() { return data; }

    public static class Data {
        private String image;

        public String getImage() { return image; }
    }
}
