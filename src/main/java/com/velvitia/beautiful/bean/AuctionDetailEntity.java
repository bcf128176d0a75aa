/*
 * Detail of a single auction item inside the standard envelope. Gson fills the private fields by
 * matching JSON keys to field names, and there are no setters. Apart from the member flag, every
 * value, prices and times included, stays a string for callers to parse.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class AuctionDetailEntity extends BaseEntity<AuctionDetailEntity.Goods> {
    public static class Goods {
        private String thumb;
        private String name;
        private String market;
        private String margin;
        private String startprice;
        private String deadline;
        private String state;
        private String address;
        private String lefttime;
        private String price;
        private String top;
        private String usable;
        /**
         * A nested list in the same payload; each entry carries a photo, name, price, timeline and
         * member flag.
         */
        private List<Record> record;

        public String getThumb() { return thumb; }
        public String getName() { return name; }
        public String getMarket() { return market; }
        public String getMargin() { return margin; }
        public String getStartprice() { return startprice; }
        public String getDeadline() { return deadline; }
        public String getState() { return state; }
        public String getAddress() { return address; }
        public String getLefttime() { return lefttime; }
        public String getPrice() { return price; }
        public String getTop() { return top; }
        public String getUsable() { return usable; }
        public List<Record> getRecord() { return record; }
    }

    public static class Record {
        private String photo;
        /**
         * The only non-string value in the payload; Gson reads it as a JSON boolean.
         */
        private boolean member;
        private String name;
        private String price;
        private String timeline;

        public String getPhoto() { return photo; }
        public boolean isMember() { return member; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getTimeline() { return timeline; }
    }
}
