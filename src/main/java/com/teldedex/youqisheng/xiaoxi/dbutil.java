/*
 * Wraps MyOpenHelper. Each call opens the database, runs one statement and closes it, so no
 * connection is kept between calls.
 */
package com.teldedex.youqisheng.xiaoxi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的保存、查询（新的在前）与清空
 */
public class dbutil {

    private MyOpenHelper helper;

    public dbutil(Context context) {
        helper = new MyOpenHelper(context);
    }

    public void save(XiaoXi xiaoxi) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Null fields are stored as SQL NULL and come back as null from find.
        values.put("title", xiaoxi.title);
        values.put("msg2", xiaoxi.msg2);
        values.put("time", xiaoxi.time);
        db.insert("xiaoxi", null, values);
        db.close();
    }

    public List<XiaoXi> find() {
        List<XiaoXi> list = new ArrayList<XiaoXi>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // _id descending is insertion order reversed, because the autoincrement key rises with
        // each save. An empty table gives an empty list.
        Cursor c = db.query("xiaoxi", new String[]{"title", "msg2", "time"}, null, null, null, null, "_id desc");
        while (c.moveToNext()) {
            list.add(new XiaoXi(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        db.close();
        return list;
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row. With AUTOINCREMENT the id counter is not reset,
        // so new ids keep rising.
        db.delete("xiaoxi", null, null);
        db.close();
    }
}
