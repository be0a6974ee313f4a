/*
 * Holds one category record of four strings and makes it Parcelable so it can pass between Android
 * components through a Parcel.
 */
package com.teldedex.youqisheng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TBbean implements Parcelable {
    public String cate_name;
    public String cate_icon;
    public String id;
    public String goods_cate;

    public TBbean() {

    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_icon(String cate_icon) {
        this.cate_icon = cate_icon;
    }

    public String getCate_icon() {
        return cate_icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGoods_cate(String goods_cate) {
        this.goods_cate = goods_cate;
    }

    public String getGoods_cate() {
        return goods_cate;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in a fixed order, and the private Parcel constructor reads them back
     * in that same order. Adding or reordering a field needs the same change in both places, or
     * values shift into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_name);
        dest.writeString(cate_icon);
        dest.writeString(id);
        dest.writeString(goods_cate);
    }

    private TBbean(Parcel in) {
        cate_name = in.readString();
        cate_icon = in.readString();
        id = in.readString();
        goods_cate = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and named exactly this.
     */
    public static final Parcelable.Creator<TBbean> CREATOR = new Parcelable.Creator<TBbean>() {
        public TBbean createFromParcel(Parcel in) {
            return new TBbean(in);
        }

        public TBbean[] newArray(int size) {
            return new TBbean[size];
        }
    };
}
