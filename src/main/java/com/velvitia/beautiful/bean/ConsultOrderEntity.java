package com.velvitia.beautiful.bean;

import java.util.List;

public class ConsultOrderEntity extends BaseEntity<Object> {
    private List<ConsuleOrder> orders;

    public List<ConsuleOrder> getOrders() { return orders; }

    public static class ConsuleOrder {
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
