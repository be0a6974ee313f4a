/*
 * Maps only a merchant's logo, reached through getData, which is null without data.
 */
package com.teldedex.youqisheng.entity;

/**
 * 商家资料: {code, data:{logo, ...}}
 */
public class SJDLInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String logo;

        public String getLogo() {
            return logo;
        }
    }
}
