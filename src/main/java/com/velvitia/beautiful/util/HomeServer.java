/*
 * Builds fixed in-memory lists of entity objects for screens to display, without reading any
 * external source. Each static method creates a new ArrayList on every call, so a caller may
 * modify the returned list without affecting later calls. The methods share no state and can be
 * called in any order.
 */
package com.velvitia.beautiful.util;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.CourseLikEntity;
import com.velvitia.beautiful.bean.HomeCourseEntity;
import com.velvitia.beautiful.bean.MonthEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeServer {

    /**
     * 首页课程数据
     */
    public static List<HomeCourseEntity> getHomeCourseData(){

        List<HomeCourseEntity> list = new ArrayList<>();

        // Four entries, one per drawable, each paired with the same string "1"; the result keeps
        // insertion order, so reordering these lines reorders the list.
        list.add(new HomeCourseEntity(R.drawable.home_lik_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_basin_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_gynecology_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_pediatrics_iv,"1"));

        return list;
    }


    public static List<MonthEntity> getMonthData(){

        List<MonthEntity> list = new ArrayList<>();

        // Twelve entries numbered 1 through 12 in ascending order, all created with false; index i
        // holds number i+1, so index 0 holds 1 and index 11 holds 12.
        list.add(new MonthEntity(1,false));
        list.add(new MonthEntity(2,false));
        list.add(new MonthEntity(3,false));
        list.add(new MonthEntity(4,false));
        list.add(new MonthEntity(5,false));
        list.add(new MonthEntity(6,false));
        list.add(new MonthEntity(7,false));
        list.add(new MonthEntity(8,false));
        list.add(new MonthEntity(9,false));
        list.add(new MonthEntity(10,false));
        list.add(new MonthEntity(11,false));
        list.add(new MonthEntity(12,false));
        return list;
    }


    public static List<HomeCourseEntity> getSportsPrimaryCourseData(){

        List<HomeCourseEntity> list = new ArrayList<>();

        // Eight entries: the first drawable four times, then the next two once each, then the last
        // one twice.
        list.add(new HomeCourseEntity(R.drawable.home_lik_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_lik_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_lik_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_lik_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_basin_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_gynecology_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_pediatrics_iv,"1"));
        list.add(new HomeCourseEntity(R.drawable.home_pediatrics_iv,"1"));

        return list;
    }

    public static List<CourseLikEntity.DataBeanX.DataBean> getMultipleItemData() {
        List<CourseLikEntity.DataBeanX.DataBean> dataList = new ArrayList<>();
        // Six entries alternating the values 1 and 4, starting with 1, so even indexes hold 1 and
        // odd indexes hold 4.
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(1));
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(4));
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(1));
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(4));
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(1));
        dataList.add(new CourseLikEntity.DataBeanX.DataBean(4));
        return dataList;
    }

}
