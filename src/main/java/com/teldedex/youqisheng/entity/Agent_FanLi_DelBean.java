/*
 * Only the nested DataBean holds data: one row's goods_name, goods_pic, type_price, commission and
 * create_time, all strings with getters only, since nothing in the class writes them.
 */
package com.teldedex.youqisheng.entity;

/**
 * 代理返利业绩明细的一行
 */
public class Agent_FanLi_DelBean {

    public static class DataBean {
        private String goods_name;
        private String goods_pic;
        private String type_price;
        private String commission;
        private String create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getType_price() {
            return type_price;
        }

        public String getCommission() {
            return commission;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
