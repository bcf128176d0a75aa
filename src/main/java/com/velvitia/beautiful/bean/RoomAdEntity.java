/*
 * Response model whose BaseEntity payload is a list of AdInfo entries: an int id plus name,
 * distance and district strings.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class RoomAdEntity extends BaseEntity<List<RoomAdEntity.AdInfo>> {
    public static class AdInfo {
        private int id;
        private String name;
        private String distance;
        private String district;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getDistance() { return distance; }
        public String getDistrict() { return district; }
    }
}
