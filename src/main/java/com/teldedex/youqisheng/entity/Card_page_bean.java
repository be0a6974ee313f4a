/*
 * Holds the coupons the user has claimed. All fields are strings, including price and consume, and
 * there are no setters, so rows are read-only once filled.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 我的卡包（领到的商家券）: {code, msg, data:[{number, nick_name, title, price, valid_time, consume, logo}]}
 */
public class Card_page_bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String number;// 券码
        private String nick_name;// 商家
        private String title;
        /**
         * price stays a string, so any sum needs parsing first.
         */
        private String price;
        /**
         * valid_time is kept as received text; no expiry check happens here.
         */
        private String valid_time;
        private String consume;// 1 已核销
        private String logo;

        public String getNumber() {
            return number;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getValid_time() {
            return valid_time;
        }

        public String getConsume() {
            return consume;
        }

        public String getLogo() {
            return logo;
        }
    }
}
