/*
 * Shows a list screen backed by a LoadListView with a fixed adapter, and the back button closes
 * it. initViews inflates the layout, and loadData wires the back button, registers this activity
 * as the list's load listener and installs an adapter that shows ten fixed rows. Rows alternate
 * between showing and hiding their lin_file section.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.ui.LoadListView;

/**
 * Description: 提现记录
 */
public class Present_Record_Activity extends BaseActivity implements View.OnClickListener,LoadListView.ILoadListener {
    private Present_Record_Activity instance;
    private ImageView img_back;
    private LoadListView loadView;
    private LoadViewAdapter adapter;
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.present_record);
    }
    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        loadView = (LoadListView) findViewById(R.id.loadView);
        loadView.setInterface(this);
        adapter = new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
    @Override
    public void onLoad() {
    }

    /**
     * Has no data source: the row count is fixed, and getItem and getItemId both return the
     * position itself.
     */
    public class LoadViewAdapter extends BaseAdapter{
        private Context context;
        public LoadViewAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            // Always reports ten rows, whatever loading has happened.
            return 10;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A newly inflated row stores its looked-up views in a Holder tag, so a recycled row
            // skips findViewById.
            Holder holder = null;
            if(convertView == null){
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.present_record_item,null);
                holder.tx_present_records_num = (TextView)convertView.findViewById(R.id.tx_present_records_num);
                holder.state = (TextView)convertView.findViewById(R.id.state);
                holder.the_resion = (TextView)convertView.findViewById(R.id.the_resion);
                holder.tx_time = (TextView)convertView.findViewById(R.id.tx_time);
                holder.lin_file = (LinearLayout)convertView.findViewById(R.id.lin_file);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }
            // Even positions (0, 2, 4…) show lin_file and odd ones hide it; visibility is set each
            // time because recycled rows keep their previous state.
            if(position%2 == 0){
                holder.lin_file.setVisibility(View.VISIBLE);
            }else{
                holder.lin_file.setVisibility(View.GONE);
            }
            return convertView;
        }
        public void addLiat(){

        }
    }
    /**
     * Caches the row's child views so getView can reach them through the row's tag.
     */
    public class Holder{
        public TextView tx_present_records_num;
        public TextView tx_time;
        public TextView state;
        public TextView the_resion;
        public LinearLayout lin_file;
    }
}
