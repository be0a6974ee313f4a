/*
 * Holds one call record as eight public strings set once through the constructor.
 */
package com.teldedex.youqisheng.entity;

/**
 * 一条话单（Voip/callLog）：被叫、主叫、通话秒数、类型、起止时间、费率与费用
 */
public class HuJiaobean {

    public String called;
    public String caller;
    public String calltime;
    public String calltype;
    public String endtime;
    public String prefixprice;
    public String price;
    public String starttime;

    /**
     * Every parameter is a String, so passing called and caller in swapped order still compiles.
     * Keep the argument order field by field.
     */
    public HuJiaobean(String called, String caller, String calltime, String calltype, String endtime,
                      String prefixprice, String price, String starttime) {
        this.called = called;
        this.caller = caller;
        this.calltime = calltime;
        this.calltype = calltype;
        this.endtime = endtime;
        this.prefixprice = prefixprice;
        this.price = price;
        this.starttime = starttime;
    }
}
