/*
 * Read-only model of the commission summary: the outer class wraps a single DataBean whose fields
 * hold member rank, monthly estimates, the settled amount, and today's and yesterday's order
 * counts and commissions. Both classes are Serializable so the summary can be put into an Intent
 * or Bundle extra.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * 分销收益: {code, msg, data:{rank, lastmonth_balance, thismonth_balance, lastmonth_jiesuan_balance,
 * payCount, commission, yesterday_payCount, yesterday_commission}}
 */
public class UserInComeBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable along with the outer class; adding a non-serializable field here
     * would make serializing the outer object throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String rank;// 1 初级会员, 2 高级会员, 3 超级会员
        private String lastmonth_balance;// 上月预估
        private String thismonth_balance;// 本月预估
        private String lastmonth_jiesuan_balance;// 上月结算
        private String payCount;// 今日付款笔数
        private String commission;// 今日预估
        private String yesterday_payCount;
        private String yesterday_commission;

        public String getRank() {
            return rank;
        }

        public String getLastmonth_balance() {
            return lastmonth_balance;
        }

        public String getThismonth_balance() {
            return thismonth_balance;
        }

        public String getLastmonth_jiesuan_balance() {
            return lastmonth_jiesuan_balance;
        }

        public String getPayCount() {
            return payCount;
        }

        public String getCommission() {
            return commission;
        }

        public String getYesterday_payCount() {
            return yesterday_payCount;
        }

        public String getYesterday_commission() {
            return yesterday_commission;
        }
    }
}
