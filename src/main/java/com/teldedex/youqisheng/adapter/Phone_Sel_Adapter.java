/*
 * Lists phone numbers with matching names, binding each row through the getLayoutResId and setView
 * overrides of MyBaseAdapter. setData swaps in three lists by reference: numbers, names paired
 * with the numbers by index, and numbers already selected. Each row's delete icon passes its
 * number and name to the DelCallback registered through setDelCallback.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.base.CommonViewHolder;
import com.teldedex.youqisheng.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Phone_Sel_Adapter extends MyBaseAdapter<String> {

    private List<String> name_list = new ArrayList<>();
    private List<String> phone_list_sel = new ArrayList<>();
    private DelCallback callback;

    public Phone_Sel_Adapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<String> mList, List<String> nameList, List<String> phoneListSel) {
        datas = mList;
        name_list = nameList;
        phone_list_sel = phoneListSel;
    }

    @Override
    public int getLayoutResId(int position) {
        return R.layout.sel_num_item;
    }

    @Override
    public void setView(CommonViewHolder holder, int position) {
        ImageView img_del = holder.getView(R.id.img_del, ImageView.class);
        final String phone = datas.get(position);
        holder.getView(R.id.phone, TextView.class).setText(phone);
        String name = "";
        // Names pair with numbers by position; when the name list is shorter, the row shows a
        // blank name instead of throwing.
        if (name_list.size() > position) {
            name = name_list.get(position);
        }
        // Copied into a final local so the click listener below can capture it.
        final String del_Name = name;
        holder.getView(R.id.name, TextView.class).setText(name);
        //号码在phone_list_sel中时不显示删除按钮
        if (phone_list_sel.size() > 0) {
            if (phone_list_sel.contains(phone))
                img_del.setVisibility(View.GONE);
            else
                img_del.setVisibility(View.VISIBLE);
        }

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setDelCallback has supplied a callback.
                if (callback != null)
                    callback.del_num(phone, del_Name);
            }
        });
    }

    public void setDelCallback(DelCallback mCallback) {
        this.callback = mCallback;
    }

    public interface DelCallback {
        void del_num(String tel, String name);

    }
}
