/*
 * One list of asset entries inside the standard envelope; Gson fills the date, dynamic, total and
 * remarks strings by field name.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class AssetListEntity extends BaseEntity<List<AssetListEntity.AssetListBean>> {
    public static class AssetListBean {
        private String date;
        private String dynamic;
        private String total;
        private String remarks;

        public String getDate() { return date; }
        public String getDynamic() { return dynamic; }
        public String getTotal() { return total; }
        public String getRemarks() { return remarks; }
    }
}
