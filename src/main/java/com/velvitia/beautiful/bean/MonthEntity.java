/*
 * Month number with a checked flag that can change after construction; its getter is named
 * ischecked(), not isIschecked().
 */
package com.velvitia.beautiful.bean;

public class MonthEntity {
    private int month;
    private boolean ischecked;

    public MonthEntity(int month, boolean ischecked) {
        this.month = month;
        this.ischecked = ischecked;
    }

    public int getMonth() { return month; }
    public boolean ischecked() { return ischecked; }
    public void setIschecked(boolean ischecked) { this.ischecked = ischecked; }
}
