/*
 * Lists shopping orders with title, status, creation and settlement times, paid price, commission,
 * estimated effect, order number and icon.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 购物订单: {code, msg, data:[...]}
 */
public class DtkOrderBean {

    /**
     * Null when the answer has no data. getData returns this same list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String, so money such as pay_price and yongj_je must be parsed before it is
     * summed. An absent key reads as null.
     */
    public static class DataBean {
        private String goods_title;
        private String order_status;
        private String create_time;
        private String jies_time;// 结算时间
        private String pay_price;
        private String yongj_je;// 佣金金额
        private String xiaog_yg;// 效果预估
        private String order_sn;
        private String gicon;

        public String getGoods_title() {
            return goods_title;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getJies_time() {
            return jies_time;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getYongj_je() {
            return yongj_je;
        }

        public String getXiaog_yg() {
            return xiaog_yg;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGicon() {
            return gicon;
        }
    }
}
