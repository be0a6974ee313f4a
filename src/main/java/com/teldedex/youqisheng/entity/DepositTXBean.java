/*
 * Lists interest withdrawals from deposits, each with its amount, payout channel, review state and
 * time.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 存款利息提现记录: {code, msg, data:[{a_price, a_type, status, a_time}]}
 */
public class DepositTXBean {

    private List<TXdata> data;

    public List<TXdata> getData() {
        return data;
    }

    public static class TXdata {
        private String a_price;// 金额
        /**
         * These codes are strings, so compare them with equals, for example "2".equals(a_type),
         * never with ==.
         */
        private String a_type;// 1 支付宝, 2 微信, 其他 银行卡
        private String status;// 1 审核中, 2 已通过, 其他 审核失败
        private String a_time;

        public String getA_price() {
            return a_price;
        }

        public String getA_type() {
            return a_type;
        }

        public String getStatus() {
            return status;
        }

        public String getA_time() {
            return a_time;
        }
    }
}
