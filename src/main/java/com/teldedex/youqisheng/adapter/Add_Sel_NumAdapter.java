/*
 * Lists friend entries with their number and name, and dials back the entry's number when its call
 * area is tapped. The constructor's context is cast to Activity on each tap, so it must be an
 * Activity.
 */
package com.teldedex.youqisheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.base.CommonViewHolder;
import com.teldedex.youqisheng.base.MyBaseAdapter;
import com.teldedex.youqisheng.entity.getFriend_Bean;
import com.teldedex.youqisheng.tools.CallManager;

import java.util.List;

public class Add_Sel_NumAdapter extends MyBaseAdapter<getFriend_Bean.DataBean> {



    public Add_Sel_NumAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the list view
     * afterwards.
     */
    public void setData(List<getFriend_Bean.DataBean> datas) {
        this.datas = datas;
    }


    @Override
    public int getLayoutResId(int position) {
        return R.layout.add_sel_item;
    }

    @Override
    public void setView(CommonViewHolder holder, int position) {
        getFriend_Bean.DataBean bean = datas.get(position);
        if (bean != null) {

            LinearLayout lin_call = holder.getView(R.id.lin_call, LinearLayout.class);
            final String phone = bean.getPhone();
            final String name = bean.getName();
            holder.getView(R.id.tx_num, TextView.class).setText(phone);
            holder.getView(R.id.tx_name, TextView.class).setText(name);
            lin_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new CallManager is created for each tap, and the name and number captured
                    // for this row are passed with the false flag as given.
                    CallManager callManager = new CallManager((Activity) mContext);
                    callManager.DialBack(name, phone, false);
                }
            });


        }

    }
}
