/*
 * Read-only model of the payout account answer: data is one DataBean with the Alipay account and
 * the holder's real name, and is null when no data is sent.
 */
package com.teldedex.youqisheng.entity;

/**
 * 分销提现账户: {code, msg, data:{alipay_account, alipay_realname}}
 */
public class TiXianInfo_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String alipay_account;
        private String alipay_realname;

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_realname() {
            return alipay_realname;
        }
    }
}
