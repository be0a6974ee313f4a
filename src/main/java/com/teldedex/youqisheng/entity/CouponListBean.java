/*
 * Holds one page of merchant coupon claims parsed from the service's JSON. Each DataBean row is
 * read only through getters, and every value stays a String, so callers parse amounts and times
 * themselves.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Answer of Trader/couponList: one page of the coupons users claimed from the merchant.
 */
public class CouponListBean {

    /**
     * Null when the answer has no data key. getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String number;
        private String price;
        private String consume;
        private String consume_time;
        private String valid_time;

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        /** "1" once redeemed. */
        public String getConsume() {
            return consume;
        }

        public String getConsume_time() {
            return consume_time;
        }

        public String getValid_time() {
            return valid_time;
        }
    }
}
