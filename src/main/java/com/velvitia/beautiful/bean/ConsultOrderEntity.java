/*
 * Response model that types its BaseEntity payload as Object and holds its ConsultOrder list in
 * its own orders field.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class ConsultOrderEntity extends BaseEntity<Object> {
    private List<ConsultOrder> orders;

    public List<ConsultOrder> getOrders() { return orders; }

    /**
     * Five string fields with getters only; unlike ConsultOrderInfo, this class is not
     * Serializable.
     */
    public static class ConsultOrder {
        private String number;
        private String doctor;
        private String time;
        private String question;
        private String status;

        public String getNumber() { return number; }
        public String getDoctor() { return doctor; }
        public String getTime() { return time; }
        public String getQuestion() { return question; }
        public String getStatus() { return status; }
    }
}
