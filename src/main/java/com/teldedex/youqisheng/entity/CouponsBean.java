/*
 * Carries the Taobao coupons the user has claimed, one CouponData per claim, with prices, the
 * coupon link and the cost of claiming kept as the strings the service sent.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 我领的淘宝券: {code, msg, data:[{gname, gicon, gprice, gquanprice, quanprice, quan_url, ye, create_time}]}
 */
public class CouponsBean {

    /**
     * Null if the answer lacks data. The getter returns this list itself.
     */
    private List<CouponData> data;

    public List<CouponData> getData() {
        return data;
    }

    /**
     * The three prices arrive as separate strings, so the after-coupon price is read from
     * gquanprice and not worked out here. Parsing is left to the caller.
     */
    public static class CouponData {
        private String gname;
        private String gicon;
        private String gprice;// 原价
        private String gquanprice;// 券后价
        private String quanprice;// 券金额
        private String quan_url;
        private String ye;// 领券消耗
        private String create_time;

        public String getGname() {
            return gname;
        }

        public String getGicon() {
            return gicon;
        }

        public String getGprice() {
            return gprice;
        }

        public String getGquanprice() {
            return gquanprice;
        }

        public String getQuanprice() {
            return quanprice;
        }

        public String getQuan_url() {
            return quan_url;
        }

        public String getYe() {
            return ye;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
