/*
 * Maps one rebate goods and its merchant. The top level carries code and msg, and data holds
 * names, prices, sales, type, merchant id, name, address, coordinates, pictures and a list of
 * notes.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * One rebate goods (Rebate/getGoodsDetail): {code, msg, data: {...}} with its merchant's name,
 * address and position; msg holds the goods' notes. Rebate/getTradergoods lists the same rows.
 */
public class FanLiGoodsDetaiBean {

    /**
     * An int, so callers can test the answer's status before reading data. An absent key leaves it
     * 0.
     */
    private int code;
    /**
     * A single String, distinct from the list of the same name inside DataBean.
     */
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String goods_name;
        private String goods_title;
        private String goods_price;
        private String quan_price;
        private String sales_num;
        private String type;
        private String type_res;
        private String dh_sm;
        private String trader_id;
        private String trader_name;
        private String address;
        /**
         * lnt and lat stay strings, so a map position needs both parsed, for example with
         * Double.parseDouble(lat). That call throws on null or empty text.
         */
        private String lnt;
        private String lat;
        /**
         * Picture URLs in list order. Null if the key is missing, so check before taking the first
         * one.
         */
        private List<String> goods_pic;
        /**
         * A list of note lines, separate from the top-level msg string.
         */
        private List<String> msg;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getQuan_price() {
            return quan_price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public String getType() {
            return type;
        }

        public String getType_res() {
            return type_res;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getTrader_id() {
            return trader_id;
        }

        public String getTrader_name() {
            return trader_name;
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

        public List<String> getGoods_pic() {
            return goods_pic;
        }

        public List<String> getMsg() {
            return msg;
        }
    }
}
