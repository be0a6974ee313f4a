/*
 * Lists deposit orders, each row giving the order number, goods title and amount deposited, all as
 * strings.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 存款记录（存入存款的订单）: {code, msg, data:[{order_sn, goods_title, price}]}
 */
public class CunKuanBean {

    /**
     * Null when data is absent, and getData returns it as is.
     */
    private List<CunKuanData> data;

    public List<CunKuanData> getData() {
        return data;
    }

    public static class CunKuanData {
        private String order_sn;
        private String goods_title;
        private String price;// 存入金额

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getPrice() {
            return price;
        }
    }
}
