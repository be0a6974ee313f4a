/*
 * Model of a merchant's goods-category list, where each Data_Meua pairs a category id with its
 * display name.
 */
package com.teldedex.youqisheng.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A merchant's Taobao or Meituan goods categories: {code, msg, data: [{id, cate_name}]}.
 */
public class Sj_Goods_MeuaBean {

    /**
     * Gson's SerializedName maps the JSON key data onto this field, so renaming the Java field
     * does not change what is parsed.
     */
    @SerializedName("data")
    private List<Data_Meua> data_meuaList;

    public List<Data_Meua> getData_meuaList() {
        return data_meuaList;
    }

    public static class Data_Meua {
        private String id;
        private String cate_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }
}
