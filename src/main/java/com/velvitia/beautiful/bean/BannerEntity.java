/*
 * Banner list response; it does not extend BaseEntity, so it has data only, with no result or msg.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class BannerEntity {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String image;
        private String url;
        private String type;

        public String getImage() { return image; }
        public String getUrl() { return url; }
        public String getType() { return type; }
    }
}
