/*
 * Holds one page of nearby merchants; every field is text, including id and hot. The pic list is
 * null when nothing filled it, so check it before indexing.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Merchants near the user, a page of User/listTrader: {code, msg, data: [...]}; distance is the
 * server's text (e.g. "1.2km"), pic the shop photos, coupon_id/coupon_title the merchant's coupon.
 */
public class AllNearSjBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick_name;
        private String logo;
        private String hot;
        private String distance;
        private String description;
        /**
         * openingTime is camelCase while its neighbours use underscores; each field name is kept
         * exactly as it stands.
         */
        private String openingTime;
        /**
         * coupon_id and coupon_title describe one coupon per merchant and are null when nothing
         * set them.
         */
        private String coupon_id;
        private String coupon_title;
        private List<String> pic;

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

        public String getDescription() {
            return description;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public List<String> getPic() {
            return pic;
        }
    }
}
