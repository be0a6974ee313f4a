/*
 * Lists the user's rebate records behind an int code and message. Each record has merchant, goods,
 * type, amount, stage, review status, creation time, waybill and pictures.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * The user's rebate records (Rebate/rebateLogDetail): {code, msg, data: [...]}; type 1 话费兑换
 * 2 余额兑换 3 全返, status 0 pending 1 approved 2 refused, tracking_number the parcel's waybill.
 */
public class RebateLogBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String trader_id;
        private String trader_name;
        private String goods_name;
        private String goods_title;
        /**
         * Type arrives as text, so compare it with equals, for example "3".equals(type).
         */
        private String type;
        private String type_price;
        private String stage;
        /**
         * Status is text, so test it with "1".equals(status). A null status matches none of the
         * three codes.
         */
        private String status;
        private String create_time;
        /**
         * Null when the key is absent, so check before showing it.
         */
        private String tracking_number;
        /**
         * Null when the key is missing, so check before reading a picture.
         */
        private List<String> goods_pic;

        public String getTrader_id() {
            return trader_id;
        }

        public String getTrader_name() {
            return trader_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getType() {
            return type;
        }

        public String getType_price() {
            return type_price;
        }

        public String getStage() {
            return stage;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public List<String> getGoods_pic() {
            return goods_pic;
        }
    }
}
