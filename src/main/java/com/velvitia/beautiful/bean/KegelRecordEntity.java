package com.velvitia.beautiful.bean;

import java.util.List;

public class KegelRecordEntity {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String time;
        private int total;
        private int rank;

        public String getTime() { return time; }
        public int getTotal() { return total; }
        public int getRank() { return rank; }
    }
}
