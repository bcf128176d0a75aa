/*
 * Response model that types its BaseEntity payload as Object and carries one ConsultOrderInfo in
 * its own order field.
 */
package com.velvitia.beautiful.bean;

import java.io.Serializable;
import java.util.List;

public class ConsultOrderInfoEntity extends BaseEntity<Object> {
    private ConsultOrderInfo order;

    public ConsultOrderInfo getOrder() { return order; }

    /**
     * Serializable, and so is CallBean, which Java serialization of the call list's elements
     * requires; a non-serializable element would make writing the object throw.
     */
    public static class ConsultOrderInfo implements Serializable {
        private String name;
        private String time;
        private String doctor;
        private String type;
        private String status;
        private String question;
        private String photo;
        private List<CallBean> call;

        public String getName() { return name; }
        public String getTime() { return time; }
        public String getDoctor() { return doctor; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getQuestion() { return question; }
        public String getPhoto() { return photo; }
        public List<CallBean> getCall() { return call; }
    }
}
