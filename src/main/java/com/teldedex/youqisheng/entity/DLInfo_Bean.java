package com.teldedex.youqisheng.entity;

/**
 * 代理资料: {code, data:{avatar, ...}}
 */
public class DLInfo_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
