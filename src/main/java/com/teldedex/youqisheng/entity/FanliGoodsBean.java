/*
 * Holds a page of rebate goods behind an int status code and message. Each item has name, price,
 * coupon price, sales, amount returned, type and pictures.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * A page of rebate goods (Rebate/getGoods, searchGoods, getGoodsOfTrader, recommendGoods):
 * {code, msg, data: [...]}; type 1 话费 2 余额 3 全返 4 到店, fy_play the amount returned to the buyer.
 */
public class FanliGoodsBean {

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
        private String id;
        private String goods_name;
        private String goods_price;
        private String quan_price;
        private String sales_num;
        /**
         * A String, so it must be parsed before it is added to or compared with goods_price.
         */
        private String fy_play;
        /**
         * Type codes arrive as text, so compare them with equals, for example "4".equals(type),
         * not with ==.
         */
        private String type;
        /**
         * May be null when the key is absent, so check before reading the first picture.
         */
        private List<String> goods_pic;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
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

        public String getFy_play() {
            return fy_play;
        }

        public String getType() {
            return type;
        }

        public List<String> getGoods_pic() {
            return goods_pic;
        }
    }
}
