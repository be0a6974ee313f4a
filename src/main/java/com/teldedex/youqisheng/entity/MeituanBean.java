/*
 * Holds a merchant's Meituan deals, each with name, picture, shop and Meituan prices, sales and
 * the data used to open the deal.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * A merchant's Meituan deals: {code, msg, data: [...]}; url is the deal's page, param1 and param2
 * the deal id and picture the Meituan app is opened with.
 */
public class MeituanBean {

    private int code;
    private String msg;
    /**
     * Null when data is missing. getData returns the same list.
     */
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
        private String goods_name;
        private String goods_pic;
        /**
         * shop_price and meituan_price are separate strings, so any saving shown needs both
         * parsed.
         */
        private String shop_price;
        private String meituan_price;
        private String sales_num;
        private String url;
        /**
         * param1 and param2 are passed on as received, and nothing here checks that they are set.
         */
        private String param1;
        private String param2;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMeituan_price() {
            return meituan_price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public String getUrl() {
            return url;
        }

        public String getParam1() {
            return param1;
        }

        public String getParam2() {
            return param2;
        }
    }
}
