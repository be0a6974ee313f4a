/*
 * Maps one news channel's answer. Rows sit under result.data, so callers go through
 * getResult().getData() and check both steps for null.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

/**
 * The news service's answer for one channel: {reason, result: {data: [...]}, error_code}.
 */
public class Newsbean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<NewsData> data;

        public List<NewsData> getData() {
            return data;
        }
    }

    /**
     * Nested in Newsbean, not in Result, so rows are named Newsbean.NewsData.
     */
    public static class NewsData {
        private String title;
        private String date;
        private String author_name;
        private String url;
        /**
         * Each of the three thumbnails is null when its key is absent, so check every one before
         * loading it.
         */
        private String thumbnail_pic_s;
        private String thumbnail_pic_s02;
        private String thumbnail_pic_s03;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail_pic_s() {
            return thumbnail_pic_s;
        }

        public String getThumbnail_pic_s02() {
            return thumbnail_pic_s02;
        }

        public String getThumbnail_pic_s03() {
            return thumbnail_pic_s03;
        }
    }
}
