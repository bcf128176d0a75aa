/*
 * Response model whose BaseEntity payload is a list of DataBean messages, each with an int sender,
 * a time string and message text.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class FagEntity extends BaseEntity<List<FagEntity.DataBean>> {
    public static class DataBean {
        private int sender;
        private String time;
        private String message;

        public int getSender() { return sender; }
        public String getTime() { return time; }
        public String getMessage() { return message; }
    }
}
