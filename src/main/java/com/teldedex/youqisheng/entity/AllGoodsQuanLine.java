/*
 * code and msg are read directly. The url sits one level down inside Data, so it is reached
 * through getData() and is missing whenever data is.
 */
package com.teldedex.youqisheng.entity;

/**
 * Coupon link answer (Datk/getQuanLink): {code, msg, data: {url}}.
 */
public class AllGoodsQuanLine {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
