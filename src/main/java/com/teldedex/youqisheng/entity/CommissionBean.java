/*
 * A Serializable wrapper whose data object holds four earnings figures as strings. DataBean is
 * Serializable as well, which default serialization of the outer object needs.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * 收益汇总: {code, msg, data:{total, effective, settlement, auditing}}
 */
public class CommissionBean implements Serializable {

    /**
     * Null until filled, and getData() then returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String total;// 总收益
        private String effective;// 有效收益
        private String settlement;// 已结算
        private String auditing;// 审核中

        public String getTotal() {
            return total;
        }

        public String getEffective() {
            return effective;
        }

        public String getSettlement() {
            return settlement;
        }

        public String getAuditing() {
            return auditing;
        }
    }
}
