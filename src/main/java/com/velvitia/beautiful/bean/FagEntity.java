package com.velvitia.beautiful.bean;

import java.util.List;

public class FagEntity {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int sender;
        private String time;
        private String message;

        public int getSender() { return sender; }
        public String getTime() { return time; }
        public String getMessage() { return message; }
    }
}
