/*
 * Read-only model of the promotional material list: each DataBean is one post with its text, a
 * list of picture URLs and a creation time, under the usual code and msg.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 宣传素材: {code, msg, data:[{content, pics:[url], create_time}]}
 */
public class Xcsc_Bean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;// 文案
        /**
         * Null when the post's answer has no pics key.
         */
        private List<String> pics;
        private String create_time;

        public String getContent() {
            return content;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
