/*
 * Read-only model of one page of goods: code and msg report the result, and data holds one ZYData
 * per item with its row id, goods id, name, cover picture, price, sales count and coupon value,
 * all as Strings.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * A page of self-run or merchant Taobao goods: {code, msg, data: [...]}.
 */
public class ZYCommodyList {

    private int code;
    private String msg;
    private List<ZYData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ZYData> getData() {
        return data;
    }

    public static class ZYData {
        /**
         * id and goods_id are separate keys in the answer; keep them apart when passing an item on
         * to a detail request.
         */
        private String id;
        private String goods_id;
        private String goods_name;
        private String goods_pic;
        private String goods_price;
        private String sales_num;
        private String quan_price;

        public String getId() {
            return id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSales_num() {
            return sales_num;
        }

        public String getQuan_price() {
            return quan_price;
        }
    }
}
