/*
 * Response model whose payload Data gathers an int auction value, lists of Service and Course
 * items, and one Video; Service and Course have the same two string fields but stay separate
 * types.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class HomeDataEntity extends BaseEntity<HomeDataEntity.Data> {
    public static class Data {
        /**
         * An int, so it reads 0 when never set, while the list and Video fields beside it read
         * null.
         */
        private int auction;
        private List<Service> service;
        private List<Course> course;
        private Video video;

        public int getAuction() { return auction; }
        public List<Service> getService() { return service; }
        public List<Course> getCourse() { return course; }
        public Video getVideo() { return video; }
    }

    public static class Service {
        private String title;
        private String image;

        public String getTitle() { return title; }
        public String getImage() { return image; }
    }

    public static class Course {
        private String title;
        private String image;

        public String getTitle() { return title; }
        public String getImage() { return image; }
    }

    public static class Video {
        private String video;
        private String image;

        public String getVideo() { return video; }
        public String getImage() { return image; }
    }
}
