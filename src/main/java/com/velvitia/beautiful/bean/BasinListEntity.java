package com.velvitia.beautiful.bean;

import java.util.List;

public class BasinListEntity {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String time;
        private int weight;
        private int duration;
        private int score;

        public String getTime() { return time; }
        public int getWeight() { return weight; }
        public int getDuration() { return duration; }
        public int getScore() { return score; }
    }
}
