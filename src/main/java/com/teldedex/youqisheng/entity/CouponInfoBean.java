/*
 * Holds the merchant's single coupon setting inside data. Every field, including price, total and
 * the start and end times, is a string, and there are no setters.
 */
package com.teldedex.youqisheng.entity;

/**
 * Answer of Trader/couponInfo: the merchant's coupon setting.
 */
public class CouponInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        /**
         * starttime and endtime are text as received; no date parsing or range check happens here.
         */
        private String starttime;
        private String endtime;
        private String price;
        /**
         * total stays text too, so counting against it needs parsing.
         */
        private String total;
        private String status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal() {
            return total;
        }

        /** "1" while the coupon is on offer. */
        public String getStatus() {
            return status;
        }
    }
}
