/*
 * Read-only model of the share-commission answer: code and msg carry the server's result, and data
 * holds one DataBean per order with the buyer and the commission as Strings.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 分享订单佣金: {code, msg, data:[{phone, price}]}
 */
public class Share_Yj_Bean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone;// 下单人
        private String price;// 佣金

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }
    }
}
