/*
 * Holds the Pinduoduo detail picture URLs found under data.picUrls.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Pinduoduo detail pictures: {code, msg, data: {picUrls: [...]}}.
 */
public class PddPicListBean {

    /**
     * No getter reads code or msg; only data is exposed.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> picUrls;

        public List<String> getPicUrls() {
            return picUrls;
        }
    }
}
