/*
 * Holds one charm value as a string, without a BaseEntity wrapper.
 */
package com.velvitia.beautiful.bean;

public class StatisticsBean {
    private String charm;

    public String getCharm() { return charm; }
}
