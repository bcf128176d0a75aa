/*
 * Response model whose payload Data holds an int userid and level plus token, name and phone
 * strings, all read through getters only.
 */
package com.velvitia.beautiful.bean;

public class LoginInfoEntity extends BaseEntity<LoginInfoEntity.Data> {
    public static class Data {
        private int userid;
        private String token;
        private String name;
        private int level;
        private String phone;

        public int getUserid() { return userid; }
        public String getToken() { return token; }
        public String getName() { return name; }
        public int getLevel() { return level; }
        public String getPhone() { return phone; }
    }
}
