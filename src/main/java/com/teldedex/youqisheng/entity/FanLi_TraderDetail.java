/*
 * Maps one rebate merchant's profile under data, with an int status code on top. The profile has
 * name, logo, popularity, region, address, coordinates, service phone, opening time and
 * description.
 */
package com.teldedex.youqisheng.entity;

/**
 * A rebate merchant (Rebate/getTraderDetail): {code, msg, data: {...}}.
 */
public class FanLi_TraderDetail {

    private int code;
    /**
     * Null if data is missing, so check getData() before reading any merchant field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick_name;
        private String logo;
        /**
         * hot arrives as text, so ranking merchants by it needs a parse first.
         */
        private String hot;
        private String province;
        private String city;
        private String address;
        /**
         * lnt and lat are strings, and both must be parsed before use as a position.
         * Double.parseDouble throws on null or empty text.
         */
        private String lnt;
        private String lat;
        private String servicePhone;
        private String openingTime;
        private String description;

        public String getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getHot() {
            return hot;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getLnt() {
            return lnt;
        }

        public String getLat() {
            return lat;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public String getDescription() {
            return description;
        }
    }
}
