/*
 * A CheckBox with only the XML inflation constructor, so layouts can declare it by this class
 * name.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 协议勾选框
 */
public class smothbox extends CheckBox {

    public smothbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
