/*
 * Read-only model of the hot-search list; each DataBean wraps a single word, read through
 * getHottag_name.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Hot search words (App/hottagList): {code, data:[{hottag_name}]}.
 */
public class hotTag_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hottag_name;

        public String getHottag_name() {
            return hottag_name;
        }
    }
}
