/*
 * Response model whose BaseEntity payload is a list of DataBean records, each with a time string
 * and int total and rank values.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class KegelRecordEntity extends BaseEntity<List<KegelRecordEntity.DataBean>> {
    public static class DataBean {
        private String time;
        private int total;
        private int rank;

        public String getTime() { return time; }
        public int getTotal() { return total; }
        public int getRank() { return rank; }
    }
}
