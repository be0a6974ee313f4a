/*
 * Shows a list of call records (HuJiaobean), each row with the called number, a reformatted start
 * time, the call length and the price. onDateChange swaps in a new list and asks the attached view
 * to redraw, after which getView reads the new list. Rows are recycled through the ViewHoldere
 * tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.HuJiaobean;
import com.teldedex.youqisheng.tools.IcallUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HuJiAdapter extends BaseAdapter {
    private List<HuJiaobean> msglist;
    private LayoutInflater mInflater;

    public HuJiAdapter(Context context, List<HuJiaobean> msglist) {
        super();
        this.msglist = msglist;
        this.mInflater = LayoutInflater.from(context);
        // msglist.toString() is called here, so a null list throws at construction.
        Log.i("cc", msglist.toString());
    }

    /**
     * Replaces the list reference rather than merging into it. notifyDataSetChanged then makes the
     * view call getCount and getView again against the new entries.
     */
    public void onDateChange(List<HuJiaobean> msglist) {
        this.msglist = msglist;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return msglist.size();
    }

    @Override
    public Object getItem(int position) {
        return msglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldere holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_adpter_hujiao, null);
            holder = new ViewHoldere();
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.timtout = (TextView) convertView.findViewById(R.id.timtout);
            holder.mony = (TextView) convertView.findViewById(R.id.mony);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoldere) convertView.getTag();

        }


        String s = null;
        HuJiaobean huJiaobean = msglist.get(position);
        String called = huJiaobean.called;
        String price = huJiaobean.price;
        String starttime = huJiaobean.starttime;
        String calltime = huJiaobean.calltime;

        // starttime must be in yyyy-MM-dd HH:mm:ss form. It is reparsed and printed as month-day,
        // a line break, then the time of day, so the cell shows two lines. If parsing fails, the
        // exception is printed and s stays null.
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse = outputFormat.parse(starttime);
            SimpleDateFormat sdfOut = new SimpleDateFormat("MM-dd\n HH:mm:ss");
            s = sdfOut.format(new Date(parse.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.num.setText(called);
        holder.time.setText(s);

        // calltime holds whole seconds as a decimal string. For example, "75" is parsed to 75 and
        // passed to IcallUtils.secToTime. A null calltime shows 00:00:00 directly.
        if (calltime != null) {
            String sectime= IcallUtils.secToTime((Integer.parseInt(calltime)));
            holder.timtout.setText(sectime);
        } else {
            holder.timtout.setText("00:00:00");
        }

        // price is shown as received, with no currency sign added.
        holder.mony.setText(price);

        return convertView;
    }

    public   class ViewHoldere {

        public TextView num;
        public TextView time;
        public TextView timtout;
        public TextView mony;

    }
}
