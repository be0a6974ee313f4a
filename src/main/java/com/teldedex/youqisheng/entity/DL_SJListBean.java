/*
 * Lists the merchants under an agent. Each row carries login and display names, category, phone,
 * CMS credentials, pid and adate as strings.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 代理名下的商家列表: {code, msg, data:[商家]}
 */
public class DL_SJListBean {

    /**
     * Null if data is missing. getData returns this list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only the row type is Serializable, so a single merchant can be written out on its own while
     * the enclosing list holder cannot.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String login_name;
        private String nick_name;
        private String cate_name;
        private String phone;
        private String cms_appid;
        private String cms_appkey;
        private String pid;
        private String adate;

        public String getId() {
            return id;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCms_appid() {
            return cms_appid;
        }

        public String getCms_appkey() {
            return cms_appkey;
        }

        public String getPid() {
            return pid;
        }

        public String getAdate() {
            return adate;
        }
    }
}
