/*
 * Maps the recharge log, whose records sit two levels down under data.data. Callers therefore go
 * through getData().getData() and must check both levels for null.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 充值记录（Pay/payLog）：{code, msg, data:{data:[{phone, time, typename}]}}
 */
public class CzjlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Date> data;

        public List<Date> getData() {
            return data;
        }
    }

    /**
     * Declared beside DataBean, not inside it, so rows are named CzjlBean.Date.
     */
    public static class Date {

        private String phone;
        private String time;
        private String typename;

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }

        public String getTypename() {
            return typename;
        }
    }
}
