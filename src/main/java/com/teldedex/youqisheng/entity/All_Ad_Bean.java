/*
 * Five fixed slots per row, paired by number: slot 3's image is getPic3() and its link
 * getPic3_url(). There is no array, so another slot would need new fields and getters.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * 商家/代理商的广告列表：每行一条广告，pic1..pic5 是五个广告位的图片，picN_url 是其链接，
 * txt1 是轮播文字，hotline 是客服热线。
 */
public class All_Ad_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is text, like every field here.
         */
        private String id;
        private String pic1, pic2, pic3, pic4, pic5;
        private String pic1_url, pic2_url, pic3_url, pic4_url, pic5_url;
        private String txt1;
        /**
         * txt1 and hotline belong to each row, so every ad record carries its own banner text and
         * phone number.
         */
        private String hotline;

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public String getPic3() {
            return pic3;
        }

        public String getPic4() {
            return pic4;
        }

        public String getPic5() {
            return pic5;
        }

        public String getPic1_url() {
            return pic1_url;
        }

        public String getPic2_url() {
            return pic2_url;
        }

        public String getPic3_url() {
            return pic3_url;
        }

        public String getPic4_url() {
            return pic4_url;
        }

        public String getPic5_url() {
            return pic5_url;
        }

        public String getTxt1() {
            return txt1;
        }

        public String getHotline() {
            return hotline;
        }
    }
}
