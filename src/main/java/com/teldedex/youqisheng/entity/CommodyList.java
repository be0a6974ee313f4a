/*
 * One page of goods plus the answer's code and msg. The goods fields are all strings, with
 * capitalized names such as ID, D_title and Org_Price beside a lowercase yg_commission, kept
 * exactly as written.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * A page of Taobao goods (Datk/getGoods, getCateGoods; 4009: no more): {code, msg, list}.
 */
public class CommodyList {

    /**
     * An int, so an unset code reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null when nothing set it; check it before iterating.
     */
    private List<Data> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getList() {
        return list;
    }

    public static class Data {
        private String ID;
        private String D_title;
        private String Pic;
        private String Price;
        private String Org_Price;
        /**
         * IsTmall is a string here, while AllGoodsBean keeps istmall as a double.
         */
        private String IsTmall;
        private String Sales_num;
        private String Quan_price;
        private String yg_commission;

        public String getID() {
            return ID;
        }

        public String getD_title() {
            return D_title;
        }

        public String getPic() {
            return Pic;
        }

        public String getPrice() {
            return Price;
        }

        public String getOrg_Price() {
            return Org_Price;
        }

        public String getIsTmall() {
            return IsTmall;
        }

        public String getSales_num() {
            return Sales_num;
        }

        public String getQuan_price() {
            return Quan_price;
        }

        public String getYg_commission() {
            return yg_commission;
        }
    }
}
