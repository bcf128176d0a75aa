/*
 * Response model whose BaseEntity payload is a list of DataBean rows; each row holds a time string
 * and three int values, weight, duration and score.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class BasinListEntity extends BaseEntity<List<BasinListEntity.DataBean>> {
    public static class DataBean {
        private String time;
        private int weight;
        private int duration;
        private int score;

        public String getTime() { return time; }
        public int getWeight() { return weight; }
        public int getDuration() { return duration; }
        public int getScore() { return score; }
    }
}
