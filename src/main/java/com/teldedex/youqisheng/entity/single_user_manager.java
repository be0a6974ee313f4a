/*
 * Read-only model of a user list: a list of DataBean, one per user, with login name, balance,
 * price, validity date, creation time, owning merchant, contact and a callable flag, all Strings.
 * User_List_Bean extends it unchanged, so edits here change both answers.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 代理/商家名下的用户列表 (Agent|Trader/getUser): {code, msg, data:[用户]}
 */
public class single_user_manager {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String long_name;
        private String balance;
        private String price;
        private String valid_date;
        private String create_time;
        private String trader_id;
        private String trader_name;
        private String link_man;
        private String callable;

        public String getLong_name() {
            return long_name;
        }

        public String getBalance() {
            return balance;
        }

        public String getPrice() {
            return price;
        }

        public String getValid_date() {
            return valid_date;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTrader_id() {
            return trader_id;
        }

        public String getTrader_name() {
            return trader_name;
        }

        public String getLink_man() {
            return link_man;
        }

        public String getCallable() {
            return callable;
        }
    }
}
