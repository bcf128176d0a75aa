package com.velvitia.beautiful.bean;

public class MemberPay {
    private String result;
    private String msg;
    private OrderBean data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public OrderBean getData() { return data; }
}
