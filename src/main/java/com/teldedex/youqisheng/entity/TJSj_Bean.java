/*
 * Read-only model of the recommended-merchant list; each DataBean carries only a display name and
 * a logo URL, both null when absent from the answer.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * Recommended rebate merchants: {data: [{nick_name, logo}]}.
 */
public class TJSj_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nick_name;
        private String logo;

        public String getNick_name() {
            return nick_name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
