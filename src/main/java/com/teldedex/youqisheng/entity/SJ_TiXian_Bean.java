/*
 * Read-only model of a withdrawal-request list: the outer class holds the list, and each
 * Tx_DataBean is one request with its merchant, amount, payee account and audit state, all kept as
 * Strings.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 代理名下商家的提现申请: {code, msg, data:[...]}
 */
public class SJ_TiXian_Bean {

    /**
     * Null, not empty, when the answer carries no data array.
     */
    private List<Tx_DataBean> data;

    public List<Tx_DataBean> getData() {
        return data;
    }

    /**
     * Serializable, which lets one request travel inside a Bundle or Intent extra; every field is
     * a String, so it stays serializable without extra work.
     */
    public static class Tx_DataBean implements Serializable {
        private String rec_id;// 提现申请主键
        private String trader_name;
        private String trader_nickname;
        private String bill;
        private String to_account;
        private String to_realname;
        private String create_time;
        private String audit_remark;
        private String status;// 1 审核通过, 3 审核拒绝, 其他 待审核

        public String getRec_id() {
            return rec_id;
        }

        public String getTrader_name() {
            return trader_name;
        }

        public String getTrader_nickname() {
            return trader_nickname;
        }

        public String getBill() {
            return bill;
        }

        public String getTo_account() {
            return to_account;
        }

        public String getTo_realname() {
            return to_realname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAudit_remark() {
            return audit_remark;
        }

        public String getStatus() {
            return status;
        }
    }
}
