/*
 * Response model whose BaseEntity payload is a list of DataBean rows, each with a name, a photo, a
 * membership flag and int total and rank values.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class RecordLikDayEntity extends BaseEntity<List<RecordLikDayEntity.DataBean>> {
    public static class DataBean {
        private String name;
        private int total;
        private String photo;
        private boolean membership;
        private int rank;

        public String getName() { return name; }
        public int getTotal() { return total; }
        public String getPhoto() { return photo; }
        public boolean isMembership() { return membership; }
        public int getRank() { return rank; }
    }
}
