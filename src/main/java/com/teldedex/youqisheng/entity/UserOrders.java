/*
 * Read-only model of the distribution order list: code and msg report the result, and data holds
 * one DataBean per order with goods icon, name, amount, order number, status, time and the two
 * commission figures.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 分销订单: {code, msg, data:[{gicon, gname, gprice, order_sn, order_status, order_time, xiao_yg, yong_je}]}
 */
public class UserOrders {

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
        private String gicon;
        private String gname;
        private String gprice;// 付款金额
        private String order_sn;
        private String order_status;
        private String order_time;
        /**
         * Both commission figures are Strings; check for null or empty text before parsing, since
         * Double.parseDouble throws on either.
         */
        private String xiao_yg;// 预估佣金
        private String yong_je;// 结算佣金

        public String getGicon() {
            return gicon;
        }

        public String getGname() {
            return gname;
        }

        public String getGprice() {
            return gprice;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getXiao_yg() {
            return xiao_yg;
        }

        public String getYong_je() {
            return yong_je;
        }
    }
}
