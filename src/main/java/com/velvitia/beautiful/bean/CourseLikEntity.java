/*
 * Paged response: the BaseEntity payload DataBeanX holds page counters and a list of DataBean
 * rows, which implement the adapter library's MultiItemEntity so that each row's itemType picks
 * the view it is drawn with.
 */
package com.velvitia.beautiful.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CourseLikEntity extends BaseEntity<CourseLikEntity.DataBeanX> {
    public static class DataBeanX {
        /**
         * Page counters are returned as delivered; nothing here checks that current_page lies
         * between 1 and last_page.
         */
        private int current_page;
        private int per_page;
        private int last_page;
        private List<DataBean> data;

        public int getCurrent_page() { return current_page; }
        public int getPer_page() { return per_page; }
        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        public static class DataBean implements MultiItemEntity {
            /**
             * Transient, so serializers that honour the keyword, Gson by default among them,
             * neither read nor write it; it stays 0 unless the constructor or setItemType sets it.
             */
            private transient int itemType;
            private String type;
            private String title;
            private int reader;
            private String time;
            private String thumb;
            private String url;
            private String describe;
            private int mediaid;

            public DataBean() {
            }

            /**
             * Builds a row with only its view type set, all data fields left null or 0.
             */
            public DataBean(int itemType) {
                this.itemType = itemType;
            }

            @Override
            public int getItemType() { return itemType; }
            public void setItemType(int itemType) { this.itemType = itemType; }
            public String getType() { return type; }
            public String getTitle() { return title; }
            public int getReader() { return reader; }
            public String getTime() { return time; }
            public String getThumb() { return thumb; }
            public String getUrl() { return url; }
            public String getDescribe() { return describe; }
            public int getMediaid() { return mediaid; }
        }
    }
}
