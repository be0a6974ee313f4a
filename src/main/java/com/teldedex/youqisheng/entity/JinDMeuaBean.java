/*
 * Lists JD or Pinduoduo categories as id and name pairs.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * The JD or Pinduoduo goods categories: {code, data: [{id, cate_name}]}.
 */
public class JinDMeuaBean {

    /**
     * Null if data is absent, and returned as is.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cate_name;

        public String getId() {
            return id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
