/*
 * Response model that types its BaseEntity payload as Object and keeps its list of ConsultBean
 * entries in its own doctor field instead.
 */
package com.velvitia.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultEntity extends BaseEntity<Object> {
    private List<ConsultBean> doctor;

    public List<ConsultBean> getDoctor() { return doctor; }

    /**
     * Serializable, so an entry can pass whole through Java serialization, for example as an
     * Intent extra; every field is a string.
     */
    public static class ConsultBean implements Serializable {
        private String id;
        private String name;
        private String np;
        private String head;
        private String rank;
        private String dep;
        private String begood;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getNp() { return np; }
        public String getHead() { return head; }
        public String getRank() { return rank; }
        public String getDep() { return dep; }
        public String getBegood() { return begood; }
    }
}
