/*
 * Holds the card list from a search or the recharge history. Every card field, including price, is
 * a string, so callers parse or compare text.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 卡密查询 / 充值历史 结果: {code, msg, total, data:[卡]}
 */
public class CardSearchBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String card_num;
        private String card_pwd;
        private String price;
        /**
         * baoyue and is_actived are flags kept as text; this class gives their values no meaning.
         */
        private String baoyue;
        private String is_actived;
        /** 开卡时间 "yyyy-MM-dd HH:mm:ss" */
        private String active_time;

        public String getCard_num() {
            return card_num;
        }

        public String getCard_pwd() {
            return card_pwd;
        }

        public String getPrice() {
            return price;
        }

        public String getBaoyue() {
            return baoyue;
        }

        public String getIs_actived() {
            return is_actived;
        }

        public String getActive_time() {
            return active_time;
        }
    }
}
