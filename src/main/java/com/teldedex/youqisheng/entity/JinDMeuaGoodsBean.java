/*
 * Holds a page of JD or Pinduoduo goods with id, name, picture, price, discount and sales.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * A page of JD or Pinduoduo goods: {code, msg, data: [...]}.
 */
public class JinDMeuaGoodsBean {

    /**
     * code and msg have no getter, so only the goods list is read from outside.
     */
    private int code;
    private String msg;
    private List<GoodsDataBean> data;

    public List<GoodsDataBean> getData() {
        return data;
    }

    public static class GoodsDataBean {
        private String skuId;
        private String skuName;
        private String picUrl;
        private String wlPrice;
        private String discount;
        /**
         * Sales and prices stay strings, so sort or sum them only after parsing.
         */
        private String sales;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getWlPrice() {
            return wlPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getSales() {
            return sales;
        }
    }
}
