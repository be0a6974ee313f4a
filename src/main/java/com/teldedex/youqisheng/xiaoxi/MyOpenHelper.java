/*
 * Creates the single-table xiaoxi database at version 1. dbutil opens it for each read or write.
 */
package com.teldedex.youqisheng.xiaoxi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地消息库
 */
public class MyOpenHelper extends SQLiteOpenHelper {

    public MyOpenHelper(Context context) {
        super(context, "xiaoxi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is stored as text, so the newest-first order comes from _id, not from time.
        db.execSQL("create table xiaoxi (_id integer primary key autoincrement, title text, msg2 text, time text)");
    }

    /**
     * With version 1 and an empty body, a version bump leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
