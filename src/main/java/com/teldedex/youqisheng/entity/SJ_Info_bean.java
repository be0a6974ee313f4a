/*
 * Maps one merchant for the user side, reached through getData. It carries name, logo, popularity,
 * distance, region, address, coordinates, contacts, opening time, description, its coupon and
 * pictures.
 */
package com.teldedex.youqisheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One merchant as User/getTrader gives it: {code, msg, data: {...}}; yedh "1" asks the user to
 * confirm dh_sm / dh_ts before claiming the coupon.
 */
public class SJ_Info_bean {

    /**
     * Null when data is missing, so getData() needs a check before any field is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick_name;
        private String logo;
        private String hot;
        /**
         * Distance arrives as text and is shown or parsed by the caller. Nothing here works it out
         * from lnt and lat.
         */
        private String distance;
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
        private String coupon_id;
        private String coupon_title;
        /**
         * A String here, unlike DDQiangBean's int yedh, so test it with "1".equals(yedh), which is
         * false for null.
         */
        private String yedh;
        private String dh_sm;
        private String dh_ts;
        /**
         * Declared as ArrayList rather than List. It is null when the key is missing, so check
         * before use.
         */
        private ArrayList<String> pic;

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

        public String getDistance() {
            return distance;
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

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getYedh() {
            return yedh;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getDh_ts() {
            return dh_ts;
        }

        public ArrayList<String> getPic() {
            return pic;
        }
    }
}
