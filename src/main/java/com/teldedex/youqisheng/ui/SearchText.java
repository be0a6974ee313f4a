/*
 * Adds nothing to Search_Phone beyond the two-argument constructor that layout inflation uses, so
 * layouts can declare it under this package.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.teldedex.youqisheng.custom.Search_Phone;

/**
 * 通讯录搜索框：按姓名、号码、拼音或首字母过滤，结果交给 ContactSearchListener。
 */
public class SearchText extends Search_Phone {

    public SearchText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
