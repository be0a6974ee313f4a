/*
 * Draws a vertical index strip with one character of str per equal-height row, each centred
 * horizontally. setData supplies a map keyed by single characters and redraws, and onDraw checks
 * each character against that map before picking its colour.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.teldedex.youqisheng.R;

import java.util.HashMap;
import java.util.Map;

public class ContactView extends View {
    /**
     * Each character becomes one row, so changing this string changes the row count and the row
     * height.
     */
    public String str = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";//联系人索引表，可以自己定义
    private Paint paint = new Paint();//画笔
    private Map<String, Integer> map = new HashMap<String, Integer>();//初始化一个Map集合，用于显示，这个需要按联系人信息去完成这个方法


    public ContactView(Context context) {
        super(context);
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //绘制索引
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height uses integer division: a height of 540 and 27 characters give 20 px rows, and
        // leftover pixels stay empty at the bottom.
        int sP = getHeight() / str.length();
        int sW = getWidth();
        for (int i = 0; i < str.length(); i++) {
            paint.setTypeface(Typeface.DEFAULT);// 设置字体
            paint.setAntiAlias(true);//设置抗锯齿，字体使用时候效果
            paint.setTextSize(38);

            if (map.containsKey(str.substring(i, i + 1))) {
                paint.setColor(getResources().getColor(R.color.contact_abc));
            } else
                paint.setColor(getResources().getColor(R.color.contact_abc));
            float x = sW / 2 - paint.measureText(str.substring(i, i + 1)) / 2;//计算X坐标
            // Baseline sits at the bottom of row i, so with 20 px rows row 0 is drawn at y 20.
            float y = sP * i + sP;//计算Y坐标
            canvas.drawText(str.substring(i, i + 1), x, y, paint);//绘制文字
            // reset clears every setting, which is why they are set again at the top of each pass.
            paint.reset();
        }
    }

    /**
     * 这个方法式根据联系人的显示信息去完成的，这个只是制作了一个示例而已
     */
    public void setData(Map<String, Integer> data) {
        // Null or empty data becomes an empty map, so onDraw never reads null.
        if (data != null && !data.isEmpty()) {
            map = data;
        } else
            map = new HashMap<String, Integer>();
        invalidate();//对画布进行更新
    }
}
