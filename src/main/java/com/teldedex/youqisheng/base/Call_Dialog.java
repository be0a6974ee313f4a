/*
 * Shows one of three confirmation messages before a phone call, picked by type. Only a confirm tap
 * reports back, through Call_Set_Back, with that same type.
 */
package com.teldedex.youqisheng.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

/**
 * 拨打前的提示框：type 1 开启定位，2 绑定微信，3 立即拨打；点确定后回调 call_set(type)。
 */
public class Call_Dialog extends Dialog implements View.OnClickListener {

    /**
     * MSG and OK are both indexed by type - 1, so type must be 1, 2 or 3. Any other value throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String[] MSG = {"拨打电话需要获取您当前的位置，请开启定位", "拨打电话前请先绑定微信", "定位成功，是否立即拨打？"};
    private static final String[] OK = {"开启定位", "绑定微信", "立即拨打"};

    public interface Call_Set_Back {
        void call_set(int type);
    }

    private final int type;
    private Call_Set_Back callBack;

    public Call_Dialog(Context context, int type) {
        super(context, R.style.Dialog);
        this.type = type;
        setContentView(R.layout.call_dialog);
        ((TextView) findViewById(R.id.call_msg)).setText(MSG[type - 1]);
        TextView ok = (TextView) findViewById(R.id.call_ok);
        ok.setText(OK[type - 1]);
        ok.setOnClickListener(this);
        findViewById(R.id.call_cancel).setOnClickListener(this);
    }

    public void setCallBack(Call_Set_Back callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog. A cancel tap, or a confirm tap with no callback set,
        // produces no call.
        dismiss();
        if (v.getId() == R.id.call_ok && callBack != null) {
            callBack.call_set(type);
        }
    }
}
