/*
 * Mirrors a nested reply with code and msg at the top. Below them, data holds a detail object with
 * today and yesterday figures and a prediction object with two monthly figures. Gson's
 * @SerializedName maps hyphenated JSON keys to plain Java fields, because a hyphen cannot appear
 * in a Java identifier. Every value is a string, and every level may be null when its key is
 * missing. Callers walk getData(), then getDetail() or getPrediction(), checking each step for
 * null.
 */
package com.teldedex.youqisheng.entity;

import com.google.gson.annotations.SerializedName;

public class YJInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested classes are used throughout, so each level can be built on its own without an
     * instance of the enclosing class.
     */
    public static class DataBean {

        private DetailBean detail;
        private PredictionBean prediction;

        public PredictionBean getPrediction() {
            return prediction;
        }

        public void setPrediction(PredictionBean prediction) {
            this.prediction = prediction;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean {

            private TodayBean today;
            private YesterdayBean yesterday;

            public TodayBean getToday() {
                return today;
            }

            public void setToday(TodayBean today) {
                this.today = today;
            }

            public YesterdayBean getYesterday() {
                return yesterday;
            }

            public void setYesterday(YesterdayBean yesterday) {
                this.yesterday = yesterday;
            }

            /**
             * For example, a today object of {"payed-count":"3","payed-total":"12.50"} gives
             * getPayedcount() "3" and getPayedtotal() "12.50". Keys that match no annotated field
             * are skipped.
             */
            public static class TodayBean {

                /**
                 * The annotation, not the field name, sets the key that is read and written.
                 * Renaming the field is harmless, but changing the annotation string changes which
                 * key is matched.
                 */
                @SerializedName("payed-count")
                private String payedcount;
                @SerializedName("payed-total")
                private String payedtotal;
                @SerializedName("prediction-total")
                private String predictiontotal;
                @SerializedName("prediction-jiesuan")
                private String predictionjiesuan;

                public String getPayedcount() {
                    return payedcount;
                }

                public void setPayedcount(String payedcount) {
                    this.payedcount = payedcount;
                }

                public String getPayedtotal() {
                    return payedtotal;
                }

                public void setPayedtotal(String payedtotal) {
                    this.payedtotal = payedtotal;
                }

                public String getPredictiontotal() {
                    return predictiontotal;
                }

                public void setPredictiontotal(String predictiontotal) {
                    this.predictiontotal = predictiontotal;
                }

                public String getPredictionjiesuan() {
                    return predictionjiesuan;
                }

                public void setPredictionjiesuan(String predictionjiesuan) {
                    this.predictionjiesuan = predictionjiesuan;
                }
            }

            /**
             * Has the same four keys and types as TodayBean but is kept as a separate class. A key
             * added to one must be added to the other for the two days to match.
             */
            public static class YesterdayBean {

                @SerializedName("payed-count")
                private String payedcount;
                @SerializedName("payed-total")
                private String payedtotal;
                @SerializedName("prediction-total")
                private String predictiontotal;
                @SerializedName("prediction-jiesuan")
                private String predictionjiesuan;

                public String getPayedcount() {
                    return payedcount;
                }

                public void setPayedcount(String payedcount) {
                    this.payedcount = payedcount;
                }

                public String getPayedtotal() {
                    return payedtotal;
                }

                public void setPayedtotal(String payedtotal) {
                    this.payedtotal = payedtotal;
                }

                public String getPredictiontotal() {
                    return predictiontotal;
                }

                public void setPredictiontotal(String predictiontotal) {
                    this.predictiontotal = predictiontotal;
                }

                public String getPredictionjiesuan() {
                    return predictionjiesuan;
                }

                public void setPredictionjiesuan(String predictionjiesuan) {
                    this.predictionjiesuan = predictionjiesuan;
                }
            }
        }

        public static class PredictionBean {

            /**
             * Maps the hyphenated last-month key. A reply without it leaves this field null, which
             * callers must allow for before display or parsing.
             */
            @SerializedName("last-month")
            private String lastmonth;
            /**
             * Differs from lastmonth only in its key, so swapping the two annotation strings would
             * silently swap the values.
             */
            @SerializedName("latest-month")
            private String latestmonth;

            public String getLastmonth() {
                return lastmonth;
            }

            public void setLastmonth(String lastmonth) {
                this.lastmonth = lastmonth;
            }

            public String getLatestmonth() {
                return latestmonth;
            }

            public void setLatestmonth(String latestmonth) {
                this.latestmonth = latestmonth;
            }
        }
    }
}
