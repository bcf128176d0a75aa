/*
 * Response model whose payload RoomDetail holds six strings: name, telephone, address, business,
 * latitude and longitude.
 */
package com.velvitia.beautiful.bean;

public class RoomDetailEntity extends BaseEntity<RoomDetailEntity.RoomDetail> {
    public static class RoomDetail {
        private String name;
        private String telephone;
        private String address;
        private String business;
        /**
         * Latitude and longitude are strings, so callers must parse them before any numeric use.
         */
        private String latitude;
        private String longitude;

        public String getName() { return name; }
        public String getTelephone() { return telephone; }
        public String getAddress() { return address; }
        public String getBusiness() { return business; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
    }
}
