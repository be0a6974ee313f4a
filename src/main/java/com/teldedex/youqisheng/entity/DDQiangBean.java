/*
 * Describes one flash-sale goods with its titles, prices, coupon and sales figures as strings. It
 * is Serializable, so a whole item can be written out and passed along in one piece.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * Flash-sale goods item (Datk/getDdqGoods, one of data[slot]).
 */
public class DDQiangBean implements Serializable {

    private String id;
    private String title;
    private String d_title;
    private String pic;
    /**
     * jiage and yuanjia are separate strings, so any saving shown must parse both first.
     */
    private String jiage;
    private String yuanjia;
    private String quan_jine;
    private String quan_time;
    private String quan_url;
    private String xiaoliang;
    private String miaoshu;
    private String dh_sm;
    private String dh_ts;
    /**
     * The only number here, and a missing key leaves it 0. SJ_Info_bean keeps its yedh as a String
     * instead.
     */
    private int yedh;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getD_title() {
        return d_title;
    }

    public String getPic() {
        return pic;
    }

    public String getJiage() {
        return jiage;
    }

    public String getYuanjia() {
        return yuanjia;
    }

    public String getQuan_jine() {
        return quan_jine;
    }

    public String getQuan_time() {
        return quan_time;
    }

    public String getQuan_url() {
        return quan_url;
    }

    public String getXiaoliang() {
        return xiaoliang;
    }

    public String getMiaoshu() {
        return miaoshu;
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
}
