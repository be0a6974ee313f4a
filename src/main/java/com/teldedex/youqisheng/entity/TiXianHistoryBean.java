/*
 * Read-only model of a withdrawal history: a list of DataBean, one per withdrawal, each with payee
 * account, amount, audit status and creation time.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 商家/代理提现记录: {code, msg, data:[{account, bill, status, create_time}]}
 */
public class TiXianHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String account;// 收款账号
        private String bill;// 金额
        /**
         * A null status also falls into the catch-all pending case, so test it as
         * "1".equals(status) rather than calling equals on the field.
         */
        private String status;// 1 审核通过, 3 审核拒绝, 其他 待审核
        private String create_time;

        public String getAccount() {
            return account;
        }

        public String getBill() {
            return bill;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
