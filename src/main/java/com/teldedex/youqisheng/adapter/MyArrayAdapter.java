/*
 * Shows each string as one row using the platform's simple_list_item_1 layout, with ArrayAdapter
 * doing all of the binding.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 一行一条文字的列表适配器
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

    public MyArrayAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
