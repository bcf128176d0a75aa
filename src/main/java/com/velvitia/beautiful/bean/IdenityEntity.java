package com.velvitia.beautiful.bean;

public class IdenityEntity {
    private String result;
    private String msg;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
}
