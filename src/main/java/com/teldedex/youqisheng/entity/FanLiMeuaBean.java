/*
 * Holds the rebate goods categories, each with an id, name and icon.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The rebate goods categories: {data: [{id, cate_name, cate_icon}]}; handed between screens as an
 * extra.
 */
public class FanLiMeuaBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable like the outer class, because Java serialization of the list would throw
     * NotSerializableException on an element that is not.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String cate_name;
        private String cate_icon;

        public String getId() {
            return id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCate_icon() {
            return cate_icon;
        }
    }
}
