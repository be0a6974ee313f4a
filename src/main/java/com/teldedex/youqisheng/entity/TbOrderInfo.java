/*
 * Flat, read-only model of one Taobao order lookup, holding order identity, goods, money and
 * settlement flags as Strings; it is Serializable so it can travel in an Intent or Bundle extra.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * 淘宝订单查询结果 (Datk/getOrderInfo 的 data)
 */
public class TbOrderInfo implements Serializable {

    private String order_sn;
    private String goods_title;
    private String goods_price;
    private String goods_num;
    private String pay_price;// 实际付款
    private String sd_price;// 预计返利
    private String create_time;
    private String order_status;// 交易状态
    /**
     * These flags are strings, so compare them with equals rather than ==; a missing flag is null,
     * so put the literal first, as in "1".equals(jies).
     */
    private String jies;// 1 已结算, 0 未结算
    private String sd;// 0 返利已领取
    private String sdfl;// 1 需手动领取返利

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getSd_price() {
        return sd_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getJies() {
        return jies;
    }

    public String getSd() {
        return sd;
    }

    public String getSdfl() {
        return sdfl;
    }
}
