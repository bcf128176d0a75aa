/*
 * The auction list inside the standard envelope; each Auction holds id, thumb, state, times, name
 * and market as strings, filled by Gson from keys of the same names.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class AuctionListEntity extends BaseEntity<List<AuctionListEntity.Auction>> {
    public static class Auction {
        private String id;
        private String thumb;
        private String state;
        private String deadline;
        private String top;
        private String startime;
        private String name;
        private String market;

        /**
         * The id is a string here, so callers pass it on unchanged in request maps.
         */
        public String getId() { return id; }
        public String getThumb() { return thumb; }
        public String getState() { return state; }
        public String getDeadline() { return deadline; }
        public String getTop() { return top; }
        public String getStartime() { return startime; }
        public String getName() { return name; }
        public String getMarket() { return market; }
    }
}
