/*
 * Read-only model of one goods detail: data is a single ZYData with title, picture, several
 * prices, sales, a type with its own price, the Taobao link, a detail text and two further text
 * fields, all Strings.
 */
package com.teldedex.youqisheng.entity;

/**
 * Self-run (Datk/getZyGoodsDetail) or merchant (TraderTaobao/getTraderTaobaoDetail) goods detail.
 */
public class ZYCommody_dital {

    private int code;
    private String msg;
    /**
     * Null when the answer carries no data object; check it before reading any field.
     */
    private ZYData data;

    public ZYData getData() {
        return data;
    }

    public static class ZYData {
        private String goods_id;
        private String goods_title;
        private String goods_pic;
        private String goods_price;
        /**
         * goods_price, price, quan_price and type_price are four distinct money fields, all
         * Strings; parse each separately and expect null for any the answer leaves out.
         */
        private String price;
        private String quan_price;
        private String sales_num;
        private String type;
        private String type_price;
        private String tb_goods_url;
        private String detail;
        private String dh_sm;
        private String dh_ts;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getPrice() {
            return price;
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

        public String getType_price() {
            return type_price;
        }

        public String getTb_goods_url() {
            return tb_goods_url;
        }

        public String getDetail() {
            return detail;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getDh_ts() {
            return dh_ts;
        }
    }
}
