/*
 * Draws one line of text that scrolls from right to left across the view in a loop, replacing
 * TextView's own text drawing. The text is read from the TextView when the view is built and again
 * by init, which also sets the scroll range from the measured text width and the view or screen
 * width, so init has to run before startScroll. startScroll and stopScroll toggle a flag that
 * onDraw checks to keep requesting frames. The position and the flag survive view recreation
 * through SavedState.
 */
package com.teldedex.youqisheng.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

public class AlwaysMarqueeTextView extends TextView implements View.OnClickListener {
    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    /**
     * Subtracted from the right-hand start point to give the text's x coordinate; it runs from
     * textLength up to viewWidth plus twice textLength and then wraps.
     */
    private float step = 0f;// 文本的横坐标
    private float y = 0f;// 文本的纵坐标

    /**
     * Cached sums from init: x is drawn at viewWidth + textLength minus step, and step wraps once
     * it passes viewWidth + 2 * textLength.
     */
    private float temp_view_plus_text_length = 0f;// 用于计算的临时变量
    private float temp_view_plus_two_text_length = 0f;// 用于计算的临时变量
    public boolean isStarting = false;// 是否开始滚动
    /**
     * This is the TextView's own paint, so size and colour changes made here also apply to the
     * inherited TextView.
     */
    private Paint paint = null;// 画笔
    private String text = "";// 滚动内容

    private Rect mBound;

    private Context con;

    public AlwaysMarqueeTextView(Context con) {
        super(con);
        this.con = con;
        initView();
    }

    public AlwaysMarqueeTextView(Context con, AttributeSet attrs) {
        super(con, attrs);
        initView();
    }

    public AlwaysMarqueeTextView(Context con, AttributeSet attrs, int defStyle) {
        super(con, attrs, defStyle);
        this.con = con;
        initView();
    }

    /**
     * Captures the text set at construction and makes the view its own click listener, which also
     * makes it clickable.
     */
    private void initView() {
        paint = getPaint();
        mBound = new Rect();
        text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), mBound);// 得到包裹改字体的最小矩形
        setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    public void init(WindowManager windowManager) {
        paint.setColor(getResources().getColor(R.color.gray_));
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0) {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                viewWidth = display.getWidth();
            }
        }
        step = textLength;
        temp_view_plus_text_length = viewWidth + textLength;
        temp_view_plus_two_text_length = viewWidth + textLength * 2;
        y = getTextSize() + getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //计算宽度
        if (wSpecMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(40);
            paint.getTextBounds(text, 0, text.length(), mBound);// 得到包裹改字体的最小矩形
            float textWidth = paint.measureText(text);// 文本的宽度
            int desired = (int) (getPaddingLeft() + textWidth + getPaddingRight());
            widthSize = desired;
        }
        //计算高度
        if (hSpecMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(40);
            paint.getTextBounds(text, 0, text.length(), mBound);// 得到包裹改字体的最小矩形
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Top is negative in font metrics, so bottom minus top is the full line height.
            float textHeight = Math.abs(fontMetrics.bottom - fontMetrics.top);// 文本的高度
            int desired = (int) (getPaddingTop() + textHeight + getPaddingBottom());
            heightSize = desired;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState ss = new SavedState(parcelable);
        ss.step = step;
        ss.isStarting = isStarting;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // State that onSaveInstanceState did not produce is passed through unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        step = ss.step;
        isStarting = ss.isStarting;

    }

    public void startScroll() {
        isStarting = true;
        /**
         * 重绘一次
         */
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        /**
         * 重绘一次
         */
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the text vertically: height 60, descent 10 and bottom minus top 50 give 30 -
            // 10 + 25 = 45.
            int baseline = getHeight() / 2 - fm.descent + (fm.bottom - fm.top) / 2;// 居中，计算文本基线位置
            canvas.drawText(text, temp_view_plus_text_length - step, baseline, paint);
            // When stopped, the text stays where it is and no further frames are requested.
            if (!isStarting) {
                return;
            }
            step += 2;// 文本步长
            // Past this limit x is below -textLength, so the text is fully off the left edge and
            // restarts at x = viewWidth; with viewWidth 300 and textLength 100 it wraps once step
            // passes 500.
            if (step > temp_view_plus_two_text_length) {
                step = textLength;
            }
            invalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A {@link android.os.Parcelable} representing the scrolling state of this view.
     */
    public static class SavedState extends BaseSavedState {

        public float step = 0f;
        public boolean isStarting = false;

        /**
         * The super state
         *
         * @param superState The super state
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * This constructor is used when reconstructing from a Parcel.
         *
         * @param in The parcel to read the scrolling state from
         */
        private SavedState(Parcel in) {
            // Reads the fields in the same order writeToParcel writes them: a one-element boolean
            // array, then the float.
            super(in);
            if (in != null) {
                try {
                    boolean[] starting = new boolean[1];
                    in.readBooleanArray(starting);
                    this.isStarting = starting[0];
                    this.step = in.readFloat();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBooleanArray(new boolean[]{this.isStarting});
            dest.writeFloat(this.step);
        }

        /**
         * Creator used to create the {@link Parcelable} form the {@link
         * Parcel}.
         */

        public static final Parcelable.Creator<AlwaysMarqueeTextView.SavedState> CREATOR =
                new Creator<AlwaysMarqueeTextView.SavedState>() {

                    @Override
                    public AlwaysMarqueeTextView.SavedState[] newArray(int size) {
                        return new AlwaysMarqueeTextView.SavedState[size];
                    }

                    @Override
                    public AlwaysMarqueeTextView.SavedState createFromParcel(Parcel in) {
                        return new AlwaysMarqueeTextView.SavedState(in);
                    }
                };

    }
}
