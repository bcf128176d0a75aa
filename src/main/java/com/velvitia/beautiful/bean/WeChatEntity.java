/*
 * Holds one result string, without a BaseEntity wrapper.
 */
package com.velvitia.beautiful.bean;

public class WeChatEntity {
    private String result;

    public String getResult() { return result; }
}
