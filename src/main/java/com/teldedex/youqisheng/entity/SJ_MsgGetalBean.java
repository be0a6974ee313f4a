/*
 * Holds the merchant profile answer as a read-only object: the outer class wraps one DataBean
 * under data, and DataBean carries the profile's text fields and photo slots as Strings. No field
 * has a setter, so values arrive only through reflection-based parsing and stay null for any key
 * the answer leaves out.
 */
package com.teldedex.youqisheng.entity;

/**
 * Answer of Trader/editTrader: the merchant's profile, with up to eight photos in pic1..pic8.
 */
public class SJ_MsgGetalBean {

    /**
     * Null when the answer has no data object, so check it before calling any getter on the
     * profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String login_name;
        private String nick_name;
        private String description;
        private String cate_name;
        private String province;
        private String city;
        private String address;
        private String avatar;
        private String logo;
        private String openingTime;
        private String servicePhone;
        /**
         * The photos sit in eight separate fields rather than a list, so a caller that shows them
         * must read pic1 through pic8 one by one and skip null or empty ones; a ninth slot would
         * need a new field and getter.
         */
        private String pic1;
        private String pic2;
        private String pic3;
        private String pic4;
        private String pic5;
        private String pic6;
        private String pic7;
        private String pic8;

        public String getLogin_name() {
            return login_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getDescription() {
            return description;
        }

        public String getCate_name() {
            return cate_name;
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

        public String getAvatar() {
            return avatar;
        }

        public String getLogo() {
            return logo;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public String getPic3() {
            return pic3;
        }

        public String getPic4() {
            return pic4;
        }

        public String getPic5() {
            return pic5;
        }

        public String getPic6() {
            return pic6;
        }

        public String getPic7() {
            return pic7;
        }

        public String getPic8() {
            return pic8;
        }
    }
}
