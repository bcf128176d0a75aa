/*
 * Response model whose payload UserInfo holds counters, membership and level values and a nested
 * Reddot object.
 */
package com.velvitia.beautiful.bean;

public class UserInfoEntity extends BaseEntity<UserInfoEntity.UserInfo> {
    public static class UserInfo {
        /**
         * notice, charm and mlb are ints, while experience is a string.
         */
        private int notice;
        private Reddot reddot;
        private boolean membership;
        private String levelname;
        private int levelid;
        private String experience;
        private int charm;
        private int mlb;

        public int getNotice() { return notice; }
        public Reddot getReddot() { return reddot; }
        public boolean isMembership() { return membership; }
        public String getLevelname() { return levelname; }
        public int getLevelid() { return levelid; }
        public String getExperience() { return experience; }
        public int getCharm() { return charm; }
        public int getMlb() { return mlb; }
    }

    /**
     * Two flags of one UserInfo: task is an int and kegel a boolean, each read through its own
     * getter.
     */
    public static class Reddot {
        private int task;
        private boolean kegel;

        public int getTask() { return task; }
        public boolean isKegel() { return kegel; }
    }
}
