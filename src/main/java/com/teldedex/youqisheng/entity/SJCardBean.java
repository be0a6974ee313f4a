/*
 * Holds a reply made of an integer code, a message and a list of card records, each record a flat
 * set of string and loosely typed fields with plain getters and setters. Nothing here parses,
 * validates or converts values. Callers read code and msg and then walk getData(). When Gson fills
 * these objects, each field is matched to a JSON key of the same spelling. Gson is in use here, as
 * the annotations in YJInfoBean show. The underscore names must therefore stay exactly as they
 * are.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

public class SJCardBean {

    /**
     * Copied as is, and an absent key leaves it 0, so a code of 0 cannot be told apart from a
     * missing one.
     */
    private int code;
    private String msg;
    /**
     * Stays null when the reply carries no data, so check it before iterating; a null list and an
     * empty list are different cases.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so each card record can be created on its own with new DataBean() and holds no
     * reference to the outer reply.
     */
    public static class DataBean {

        private String card_id;
        private String card_num;
        private String card_pwd;
        /**
         * Money-like values such as price and cash are kept as strings, so any arithmetic needs an
         * explicit parse that can fail on empty or malformed text.
         */
        private String price;
        private String agent_id;
        private String trader_id;
        private String batch;
        private String create_time;
        /**
         * Declared as Object rather than String, so after Gson parsing it can hold null, a String,
         * a Double or a map, depending on the JSON value. Check the runtime type before casting;
         * the same holds for to_user_name and order_id.
         */
        private Object active_time;
        private String valid_end_date;
        private String exp_date;
        /**
         * Flags such as is_actived and is_valid are strings, not booleans, so they must be
         * compared as text against whatever values the server sends.
         */
        private String is_actived;
        private String is_valid;
        private Object to_user_name;
        private Object order_id;
        private String card_desc;
        private String baoyue;
        private String baoyue_type;
        private String isca;
        private String ca_minute;
        private String ca_month;
        private String cash;
        private String phone;

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getCard_pwd() {
            return card_pwd;
        }

        public void setCard_pwd(String card_pwd) {
            this.card_pwd = card_pwd;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(String agent_id) {
            this.agent_id = agent_id;
        }

        public String getTrader_id() {
            return trader_id;
        }

        public void setTrader_id(String trader_id) {
            this.trader_id = trader_id;
        }

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Object getActive_time() {
            return active_time;
        }

        public void setActive_time(Object active_time) {
            this.active_time = active_time;
        }

        public String getValid_end_date() {
            return valid_end_date;
        }

        public void setValid_end_date(String valid_end_date) {
            this.valid_end_date = valid_end_date;
        }

        public String getExp_date() {
            return exp_date;
        }

        public void setExp_date(String exp_date) {
            this.exp_date = exp_date;
        }

        public String getIs_actived() {
            return is_actived;
        }

        public void setIs_actived(String is_actived) {
            this.is_actived = is_actived;
        }

        public String getIs_valid() {
            return is_valid;
        }

        public void setIs_valid(String is_valid) {
            this.is_valid = is_valid;
        }

        public Object getTo_user_name() {
            return to_user_name;
        }

        public void setTo_user_name(Object to_user_name) {
            this.to_user_name = to_user_name;
        }

        public Object getOrder_id() {
            return order_id;
        }

        public void setOrder_id(Object order_id) {
            this.order_id = order_id;
        }

        public String getCard_desc() {
            return card_desc;
        }

        public void setCard_desc(String card_desc) {
            this.card_desc = card_desc;
        }

        public String getBaoyue() {
            return baoyue;
        }

        public void setBaoyue(String baoyue) {
            this.baoyue = baoyue;
        }

        public String getBaoyue_type() {
            return baoyue_type;
        }

        public void setBaoyue_type(String baoyue_type) {
            this.baoyue_type = baoyue_type;
        }

        public String getIsca() {
            return isca;
        }

        public void setIsca(String isca) {
            this.isca = isca;
        }

        public String getCa_minute() {
            return ca_minute;
        }

        public void setCa_minute(String ca_minute) {
            this.ca_minute = ca_minute;
        }

        public String getCa_month() {
            return ca_month;
        }

        public void setCa_month(String ca_month) {
            this.ca_month = ca_month;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
