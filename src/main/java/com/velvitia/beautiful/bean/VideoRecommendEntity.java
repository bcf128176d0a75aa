/*
 * Response model whose BaseEntity payload is a list of DataBean videos, each with int id and
 * reader values plus name, describe, video_url and thumbnail strings.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class VideoRecommendEntity extends BaseEntity<List<VideoRecommendEntity.DataBean>> {
    public static class DataBean {
        private int id;
        private String name;
        private int reader;
        private String describe;
        private String video_url;
        private String thumbnail;

        public int getId() { return id; }
        public String getName() { return name; }
        public int getReader() { return reader; }
        public String getDescribe() { return describe; }
        public String getVideo_url() { return video_url; }
        public String getThumbnail() { return thumbnail; }
    }
}
