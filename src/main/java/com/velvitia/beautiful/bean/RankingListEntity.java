/*
 * Response model whose BaseEntity payload is the current Rank list, with a second list, yester,
 * kept in its own field beside it.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class RankingListEntity extends BaseEntity<List<RankingListEntity.Rank>> {
    private List<YesterRank> yester;

    public List<YesterRank> getYester() { return yester; }

    public static class Rank {
        private String photo;
        private String name;
        /**
         * A string here, whereas YesterRank keeps its income as an int.
         */
        private String total;
        private boolean membership;
        private String trend;

        public String getPhoto() { return photo; }
        public String getName() { return name; }
        public String getTotal() { return total; }
        public boolean isMembership() { return membership; }
        public String getTrend() { return trend; }
    }

    /**
     * Shares photo, name and membership with Rank but has an int income in place of total and
     * trend.
     */
    public static class YesterRank {
        private String photo;
        private String name;
        private int income;
        private boolean membership;

        public String getPhoto() { return photo; }
        public String getName() { return name; }
        public int getIncome() { return income; }
        public boolean isMembership() { return membership; }
    }
}
