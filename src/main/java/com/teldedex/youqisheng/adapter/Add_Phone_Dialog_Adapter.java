/*
 * Lists the phone numbers of one contact, name, in a dialog, each with a toggle that adds or
 * removes that number through the PhoneSel_Dialog callback. The lists passed in decide each
 * toggle's starting state. The adapter keeps its own running count of selected contacts so it can
 * enforce the limit while the dialog is open.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.base.CommonViewHolder;
import com.teldedex.youqisheng.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Add_Phone_Dialog_Adapter extends MyBaseAdapter<String> {
    private PhoneSel_Dialog dialog_callback;
    private List<String> phone_list = new ArrayList<>();
    private List<String> name_list = new ArrayList<>();
    private List<String> name_list_sel = new ArrayList<>();
    private int allow_size = -1;
    private String name;
    private int all_Size;

    /**
     * The lists are stored as given, not copied, and are read again on every bind and click.
     */
    public Add_Phone_Dialog_Adapter(Context mContext, List<String> datas, String name, List<String> phone_list, List<String> name_list, List<String> name_list_sel,
                                    int all_Size, int allow_size) {
        this.mContext = mContext;
        this.datas = datas;

        this.phone_list = phone_list;
        this.name_list = name_list;
        this.name_list_sel = name_list_sel;

        this.name = name;
        this.all_Size = all_Size;
        this.allow_size = allow_size;
    }

    @Override
    public int getLayoutResId(int position) {
        return R.layout.add_dialog_item;
    }

    @Override
    public void setView(CommonViewHolder holder, int position) {
        final String phone = datas.get(position);
        holder.getView(R.id.phone, TextView.class).setText(phone);

        final ImageView img_sel = holder.getView(R.id.img_sel, ImageView.class);

        // A number found in name_list_sel is shown as fixed and its toggle is disabled, so taps on
        // it do not reach the click listener. Other numbers stay enabled and show as checked if
        // they are already in phone_list.
        if (name_list_sel.contains(phone)) {
            img_sel.setBackgroundResource(R.drawable.ic_unchecked_p);
            img_sel.setEnabled(false);
        } else {
            img_sel.setEnabled(true);

            if (phone_list.contains(phone)) {
                img_sel.setBackgroundResource(R.drawable.ic_add_checked);
            } else {
                img_sel.setBackgroundResource(R.drawable.ic_add_unchecked);
            }
        }

        img_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing always goes through, while adding is checked against the limit. The
                // count and icon change only when a callback is set. Example: starting at all_Size
                // 4 with allow_size 5, one add makes 5 and the next add is refused until a removal
                // brings the count back to 4.
                if (phone_list.contains(phone)) {
                    if (dialog_callback != null) {
                        dialog_callback.cutPhone_dialog(phone, name);//减少phone
                        all_Size--;
                        img_sel.setBackgroundResource(R.drawable.ic_add_unchecked);
                    }
                } else {
                    // allow_size -1 means no limit. all_Size starts from the count given at
                    // construction and follows the adds and removals made here.
                    if (allow_size >= 0 && all_Size >= allow_size) {
                        Toast.makeText(mContext, "添加的联系人数已达上限...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (dialog_callback != null) {
                        dialog_callback.addPhone_dialog(phone, name, true);//添加phone
                        all_Size++;
                        img_sel.setBackgroundResource(R.drawable.ic_add_checked);
                    }
                }
            }
        });
    }

    public void setCallBack(PhoneSel_Dialog dialog_callback) {
        this.dialog_callback = dialog_callback;
    }

    public interface PhoneSel_Dialog {
        void addPhone_dialog(String phone, String name, boolean flag);

        void cutPhone_dialog(String phone, String name);
    }
}
