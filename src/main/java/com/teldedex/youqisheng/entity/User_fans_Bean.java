/*
 * Read-only model of the fan list: a list of DataBean, one per fan, with the fan's login number,
 * avatar URL, member rank and join time.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 我的粉丝: {code, msg, data:[{long_name, icon, rank, create_time}]}
 */
public class User_fans_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String long_name;// 手机号
        private String icon;
        /**
         * A string code, so map it to a label with equals and give null or unlisted values a
         * default.
         */
        private String rank;// 1 初级会员, 2 高级会员, 3 超级会员
        private String create_time;

        public String getLong_name() {
            return long_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getRank() {
            return rank;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
