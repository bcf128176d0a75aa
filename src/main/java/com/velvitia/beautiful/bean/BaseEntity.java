/*
 * Response envelope: callers compare result with "OK", show msg otherwise, and read data.
 */
package com.velvitia.beautiful.bean;

public class BaseEntity<T> {
    private String result;
    private String msg;
    private T data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
