/*
 * Lists the subcategories of a Taobao category, each with a name and icon.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Subcategories of a Taobao category (Datk/getSubCate): {code, data:[{subcate_name, subcate_icon}]}.
 */
public class Meua_SubCateBean {

    /**
     * Null if the answer lacks data. getData returns this list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subcate_name;
        private String subcate_icon;

        public String getSubcate_name() {
            return subcate_name;
        }

        public String getSubcate_icon() {
            return subcate_icon;
        }
    }
}
