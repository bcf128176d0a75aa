/*
 * Response model whose payload Data holds url and version strings and two booleans, update and
 * compel, read through isUpdate() and isCompel().
 */
package com.velvitia.beautiful.bean;

public class VersionEntity extends BaseEntity<VersionEntity.Data> {
    public static class Data {
        private String url;
        private String version;
        private boolean update;
        private boolean compel;

        public String getUrl() { return url; }
        public String getVersion() { return version; }
        public boolean isUpdate() { return update; }
        public boolean isCompel() { return compel; }
    }
}
