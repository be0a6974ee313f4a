/*
 * Holds an agent's profile (avatar, phone, pid, ckey, region, address and creation time), reached
 * through getData. DLInfo extends this class without adding anything, so both are read the same
 * way.
 */
package com.teldedex.youqisheng.entity;

/**
 * 代理资料: {code, data:{avatar, phone, pid, ckey, province, city, address, create_time}}
 */
public class DLInfo_Bean {

    /**
     * Null when the answer has no data object, so every field read needs getData() checked first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String phone;
        private String pid;
        private String ckey;
        private String province;
        private String city;
        private String address;
        private String create_time;

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getPid() {
            return pid;
        }

        public String getCkey() {
            return ckey;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
