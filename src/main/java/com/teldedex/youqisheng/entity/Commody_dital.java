/*
 * Goods detail answer. Only data has a getter, so code and msg are held but cannot be read. Data
 * extends the list row with GoodsID, Introduce, Quan_time, share_commission, dh_sm, dh_ts, yedh,
 * yedh_price, detail and notice.
 */
package com.teldedex.youqisheng.entity;

/**
 * Taobao goods detail (Datk/getGoodsDetail): {code, msg, data}.
 */
public class Commody_dital {

    private int code;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * ID and GoodsID are separate strings; this class does not relate them.
         */
        private String ID;
        private String GoodsID;
        private String Title;
        private String Pic;
        private String Price;
        private String Org_Price;
        private String IsTmall;
        private String Sales_num;
        /**
         * Introduce keeps its capital like the other list names.
         */
        private String Introduce;
        private String Quan_price;
        private String Quan_time;
        private String yg_commission;
        private String share_commission;
        private String dh_sm;
        private String dh_ts;
        /**
         * The only int in Data, so an unset value reads as 0; AllGoodsBean stores yedh as a
         * double.
         */
        private int yedh;
        /**
         * yedh_price stays a string next to the int yedh.
         */
        private String yedh_price;
        /**
         * detail and notice are kept as received text; nothing here parses them.
         */
        private String detail;
        private String notice;

        public String getID() {
            return ID;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public String getTitle() {
            return Title;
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

        public String getIntroduce() {
            return Introduce;
        }

        public String getQuan_price() {
            return Quan_price;
        }

        public String getQuan_time() {
            return Quan_time;
        }

        public String getYg_commission() {
            return yg_commission;
        }

        public String getShare_commission() {
            return share_commission;
        }

        public String getDh_sm() {
            return dh_sm;
        }

        public String getDh_ts() {
            return dh_ts;
        }

        public int getYedh() {
            return yedh;
        }

        public String getYedh_price() {
            return yedh_price;
        }

        public String getDetail() {
            return detail;
        }

        public String getNotice() {
            return notice;
        }
    }
}
