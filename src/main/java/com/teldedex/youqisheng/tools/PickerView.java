/*
 * Wheel-style picker. setData supplies strings, and drag gestures move a pixel offset that shifts
 * the selected index whenever it passes half an item. onDraw sizes and fades each string by its
 * distance from the middle. All state lives in the selected index and the drag offset:
 * onTouchEvent changes them and onDraw reads them. Releasing the finger or calling setSelected
 * sets the offset back to zero and reports the current string to the listener.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动换选中项，中间一项最大最深；松手或 setSelected 时回调 onSelect
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /** 拖动中相对选中位置的偏移（像素） */
    private float mMoveLen;
    private float mLastDownY;
    /**
     * Items are 40 dp apart and text ranges from 13 sp to 20 sp; the constructor converts these to
     * pixels.
     */
    private final float mItemHeight;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 20 * scaled;
        mMinTextSize = 13 * scaled;
        mItemHeight = 40 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
    }

    public void setData(List<String> datas) {
        // Keeps the caller's list itself and goes back to the first item without calling the
        // listener.
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 选中第 selected 项并回调
     */
    public void setSelected(int selected) {
        // Out-of-range indexes, including any index on an empty list, are ignored without a
        // callback.
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
        performSelect();
    }

    private void performSelect() {
        if (mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the height of five items; with 40 dp items at density 2 that is 400 px, unless
        // the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Example: a height of 400 puts the middle at 200; with items 80 px apart, the item
            // after the selected one sits at 280 when nothing is dragged.
            float y = half + (i - mCurrentSelected) * mItemHeight + mMoveLen;
            // near falls from 1 at the middle to 0 half a view height away. At 280 it is 1 -
            // 80/200 = 0.6, which gives text 13 + 7 × 0.6 = 17.2 sp and alpha 185. Items at or
            // beyond the edges are skipped.
            float near = 1 - Math.abs(y - half) / half;
            if (near <= 0) {
                continue;
            }
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * near);
            mPaint.setAlpha((int) (80 + 175 * near));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs on y instead of putting
            // the baseline there.
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The last y is updated on every event, so only the change since the previous
                // event is added.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 下拉露出上一项，上推露出下一项
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    // Example with 80 px items: dragging down 100 px passes the 40 px half mark,
                    // so the selection steps back once and the offset becomes 20.
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                // At the first or last item the loops cannot step, so the offset is capped at half
                // an item and the list cannot slide past its end.
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or animated snap: the offset resets at once, and the current
                // item is reported even when it did not change.
                mMoveLen = 0;
                invalidate();
                if (!mDataList.isEmpty()) {
                    performSelect();
                }
                break;
        }
        // Consuming every event, DOWN included, is what makes the view receive the MOVE and UP
        // events that follow.
        return true;
    }
}
