package com.velvitia.beautiful.bean;

import java.util.List;

public class AssetListEntity {
    private String result;
    private String msg;
    private List<AssetListBean> data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public List<AssetListBean> getData() { return data; }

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
