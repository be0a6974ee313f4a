/*
 * code is stored but has no getter, so only msg can be read.
 */
package com.teldedex.youqisheng.entity;

/**
 * Coupon link answer whose data is not an object: only its msg is read.
 */
public class AllGoodsQuanLinerr {

    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
