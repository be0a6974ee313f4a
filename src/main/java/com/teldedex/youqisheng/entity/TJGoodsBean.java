/*
 * Read-only model of recommended goods: a list of DataBean, each with name, price, a type code and
 * a list of picture URLs.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Recommended rebate goods: {data: [...]}; type 1 话费 2 余额 3 全返.
 */
public class TJGoodsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String goods_name;
        private String goods_price;
        private String type;
        /**
         * A list that may be null or empty, so check its size before reading index 0 for a cover
         * image.
         */
        private List<String> goods_pic;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getType() {
            return type;
        }

        public List<String> getGoods_pic() {
            return goods_pic;
        }
    }
}
