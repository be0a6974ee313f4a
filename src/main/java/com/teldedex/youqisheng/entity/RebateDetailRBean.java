/*
 * Lists the rebate instalments of an order with merchant, goods, price, rebate amount, stage
 * counts, update time and pictures.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Rebate instalments of an order: {data: [...]}; istage of stage paid so far.
 */
public class RebateDetailRBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String trader_name;
        private String goods_name;
        private String goods_title;
        private String price;
        private String type_price;
        /**
         * Both counts are strings, so parse them to show progress. For example, istage "2" and
         * stage "5" give 2 of 5 paid.
         */
        private String istage;
        private String stage;
        private String update_time;
        /**
         * Null when the key is missing, so check before taking a picture.
         */
        private List<String> goods_pic;

        public String getTrader_name() {
            return trader_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getPrice() {
            return price;
        }

        public String getType_price() {
            return type_price;
        }

        public String getIstage() {
            return istage;
        }

        public String getStage() {
            return stage;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public List<String> getGoods_pic() {
            return goods_pic;
        }
    }
}
