package com.velvitia.beautiful.bean;

public class LoginInfoEntity {
    private String result;
    private String msg;
    private Data data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private int userid;
        private String token;
        private String name;
        private int level;
        private String phone;

        public int getUserid() { return userid; }
        public String getToken() { return token; }
        public String getName() { return name; }
        public int getLevel() { return level; }
        public String getPhone() { return phone; }
    }
}
