/*
 * Read-only model of the family-number list: each DataBean pairs a phone number with a name, and
 * the list is null when the answer has no data array.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 亲情号码列表 (Usertxb/getUserFriend): {code, msg, data:[{phone, name}]}.
 */
public class getFriend_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String name;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }
    }
}
