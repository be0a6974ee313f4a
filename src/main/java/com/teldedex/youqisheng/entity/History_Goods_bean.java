/*
 * Records one goods the user saved or viewed. Five core values are set at construction, and extras
 * tied to the goods' source are added later through setters.
 */
package com.teldedex.youqisheng.entity;

/**
 * A favourite or browsed goods, kept in SharedPreferences as JSON.
 * goodsType: "1" Taobao, "2" JD/PDD, "3" all-network, "4" rebate, "5" self-run/merchant.
 */
public class History_Goods_bean {

    /**
     * Kept as a String, so compare it with equals against the codes above.
     */
    private String goodsType;
    private String goodsId;
    private String goodsPic;
    private String goodsTitle;
    private String goodsPrice;
    private String jdpdd_goods_code;
    private AllGoodsBean goodsBean;
    /**
     * An int, so 0 stands both for a value never set and for an actual code 0.
     */
    private int zy_goods_code;

    /**
     * Sets only the five core values. jdpdd_goods_code and goodsBean stay null, and zy_goods_code
     * stays 0, until their setters run.
     */
    public History_Goods_bean(String goodsType, String goodsId, String goodsPic, String goodsTitle, String goodsPrice) {
        this.goodsType = goodsType;
        this.goodsId = goodsId;
        this.goodsPic = goodsPic;
        this.goodsTitle = goodsTitle;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getJdpdd_goods_code() {
        return jdpdd_goods_code;
    }

    public void setJdpdd_goods_code(String jdpdd_goods_code) {
        this.jdpdd_goods_code = jdpdd_goods_code;
    }

    public AllGoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(AllGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public int getZy_goods_code() {
        return zy_goods_code;
    }

    public void setZy_goods_code(int zy_goods_code) {
        this.zy_goods_code = zy_goods_code;
    }
}
