/*
 * A Serializable goods record that keeps amounts as numbers. The price fields, coupon amount,
 * sales count and commissions are doubles and goodsid is a long, so an unset value reads as 0,
 * never null; the text fields stay null instead.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * All-network Taobao goods item (Datk/getAllGoods); passed as extra "bean" and sent back as goods_info.
 */
public class AllGoodsBean implements Serializable {

    private long goodsid;
    private String d_title;
    private String pic;
    private double jiage;
    private double yuanjia;
    private double quan_jine;
    private String quan_url;
    /**
     * updatetime is kept as received text; no date parsing happens here.
     */
    private String updatetime;
    private double xiaoliang;
    /**
     * A numeric flag rather than a boolean, so any test on it compares numbers.
     */
    private double istmall;
    private double yg_commission;
    private double share_commission;
    private String dh_sm;
    private String dh_ts;
    /**
     * A double here, whereas Commody_dital keeps yedh as an int.
     */
    private double yedh;

    public long getGoodsid() {
        return goodsid;
    }

    public String getD_title() {
        return d_title;
    }

    public String getPic() {
        return pic;
    }

    public double getJiage() {
        return jiage;
    }

    public double getYuanjia() {
        return yuanjia;
    }

    public double getQuan_jine() {
        return quan_jine;
    }

    public String getQuan_url() {
        return quan_url;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public double getXiaoliang() {
        return xiaoliang;
    }

    public double getIstmall() {
        return istmall;
    }

    public double getYg_commission() {
        return yg_commission;
    }

    public double getShare_commission() {
        return share_commission;
    }

    public String getDh_sm() {
        return dh_sm;
    }

    public String getDh_ts() {
        return dh_ts;
    }

    public double getYedh() {
        return yedh;
    }
}
