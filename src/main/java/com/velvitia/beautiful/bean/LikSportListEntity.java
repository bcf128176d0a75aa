/*
 * Response model whose BaseEntity payload is a list of groups; each DataBean names a group, gives
 * its percent and level, and lists the VideoBean entries in it.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class LikSportListEntity extends BaseEntity<List<LikSportListEntity.DataBean>> {
    public static class DataBean {
        private String name;
        /**
         * A double, unlike level; LikSportSection copies both onto the group's header row.
         */
        private double percent;
        private int level;
        private List<VideoBean> video;

        public String getName() { return name; }
        public double getPercent() { return percent; }
        public int getLevel() { return level; }
        public List<VideoBean> getVideo() { return video; }

        public static class VideoBean {
            private int id;
            private String name;
            /**
             * Read through isEnable(); it stays false unless set.
             */
            private boolean enable;
            private String video_url;
            private String html_url;
            private String thumbnail;

            public int getId() { return id; }
            public String getName() { return name; }
            public boolean isEnable() { return enable; }
            public String getVideo_url() { return video_url; }
            public String getHtml_url() { return html_url; }
            public String getThumbnail() { return thumbnail; }
        }
    }
}
