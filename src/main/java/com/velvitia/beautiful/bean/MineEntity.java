/*
 * Response model whose Serializable payload DataBean holds membership, expiry, level and profile
 * values, plus a nested Wechat object with its own photo and name.
 */
package com.velvitia.beautiful.bean;

import java.io.Serializable;

public class MineEntity extends BaseEntity<MineEntity.DataBean> {
    public static class DataBean implements Serializable {
        private boolean membership;
        private String expiry;
        private String photo;
        private String name;
        private String levelname;
        private int levelid;
        private String experience;
        private Wechat wechat;

        public boolean isMembership() { return membership; }
        public String getExpiry() { return expiry; }
        public String getPhoto() { return photo; }
        public String getName() { return name; }
        public String getLevelname() { return levelname; }
        public int getLevelid() { return levelid; }
        public String getExperience() { return experience; }
        public Wechat getWechat() { return wechat; }
    }

    /**
     * Must stay Serializable too, because DataBean holds one in a field and Java serialization of
     * DataBean writes it as well.
     */
    public static class Wechat implements Serializable {
        private String photo;
        private String name;

        public String getPhoto() { return photo; }
        public String getName() { return name; }
    }
}
