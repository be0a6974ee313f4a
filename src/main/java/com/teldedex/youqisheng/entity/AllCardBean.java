/*
 * Holds the withdrawal account list as received. getData hands back the stored list itself, so a
 * caller that changes it changes this bean; each entry's type gives its kind.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 提现账户列表: {code, msg, data:[{type, account, realname}]}
 */
public class AllCardBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;// alipay 支付宝, unionpay 银行卡
        private String account;
        private String realname;

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public String getRealname() {
            return realname;
        }
    }
}
