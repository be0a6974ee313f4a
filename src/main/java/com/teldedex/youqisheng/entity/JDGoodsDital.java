/*
 * Maps one JD or Pinduoduo goods detail: id, name, description, picture, prices before and after
 * discount, discount, sales, end time, material link, detail and the two dh texts.
 */
package com.teldedex.youqisheng.entity;

/**
 * JD or Pinduoduo goods detail (Jdk|Pinduoduo/getGoodsDetail): {code, msg, data}.
 */
public class JDGoodsDital {

    /**
     * code and msg have no getter here, so only data is reachable from outside.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String skuId;
        private String skuName;
        private String skuDesc;
        private String picUrl;
        private String wlPrice;
        /**
         * Sent alongside wlPrice and discount as separate strings, and nothing here checks the
         * three against each other.
         */
        private String wlPrice_after;
        private String discount;
        private String sales;
        /**
         * endTime stays text; its format comes from the service and is not parsed here.
         */
        private String endTime;
        private String materiaUrl;
        private String detail;
        private String dh_sm;
        private String dh_ts;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuDesc() {
            return skuDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getWlPrice() {
            return wlPrice;
        }

        public String getWlPrice_after() {
            return wlPrice_after;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSales() {
            return sales;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMateriaUrl() {
            return materiaUrl;
        }

        public String getDetail() {
            return detail;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getDh_ts() {
            return dh_ts;
        }
    }
}
