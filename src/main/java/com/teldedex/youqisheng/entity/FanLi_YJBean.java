/*
 * Reads an agent's rebate results for two days as numbers rather than strings. Each day has an
 * order count, rebate and order amount.
 */
package com.teldedex.youqisheng.entity;

/**
 * 代理返利业绩: {code, data:{t:{all, commission, type_price}, y:{...}}} t 今日, y 昨日
 */
public class FanLi_YJBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TBean t;
        private YBean y;

        public TBean getT() {
            return t;
        }

        public YBean getY() {
            return y;
        }

        public static class TBean {
            /**
             * Missing keys leave these at 0, or 0.0f for the floats.
             */
            private int all;// 订单数
            /**
             * float keeps 24 bits of precision, so from 131072 upward the gap between neighbouring
             * values is 1/64, wider than a cent.
             */
            private float commission;// 返利
            private float type_price;// 订单金额

            public int getAll() {
                return all;
            }

            public float getCommission() {
                return commission;
            }

            public float getType_price() {
                return type_price;
            }
        }

        /**
         * Adds nothing, so y has exactly the fields of t.
         */
        public static class YBean extends TBean {
        }
    }
}
