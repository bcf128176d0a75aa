/*
 * Row of a sectioned list built on the adapter library's SectionEntity: header rows carry a title
 * plus the percent and level of their group, and item rows wrap one VideoBean.
 */
package com.velvitia.beautiful.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class LikSportSection extends SectionEntity<LikSportListEntity.DataBean.VideoBean> {
    private double percent;
    private int level;

    public LikSportSection(boolean isHeader, String header, double percent, int level) {
        super(isHeader, header);
        this.percent = percent;
        this.level = level;
    }

    /**
     * Item rows leave percent at 0.0 and level at 0.
     */
    public LikSportSection(LikSportListEntity.DataBean.VideoBean video) {
        super(video);
    }

    public double getPercent() { return percent; }
    public int getLevel() { return level; }
}
