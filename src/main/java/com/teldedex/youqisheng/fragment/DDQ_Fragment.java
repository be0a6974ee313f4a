/*
 * Lists the goods for one time slot, which is identified by the timeCode argument. If the
 * arguments carry a non-empty serialized list, it is shown directly. Otherwise, when timeCode is
 * set, getData fetches every slot and keeps only the array stored under timeCode. initTime
 * compares the hour encoded in timeCode with the current hour to set isQuan, which is passed to
 * AllCommodyDitalActivity together with the tapped bean. The click handler indexes ddQbeanList,
 * which is the same list object the adapter shows, so both are replaced together.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AllCommodyDitalActivity;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.DDQiangBean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDQ_Fragment extends BaseFragment {
    /**
     * Captured when the view is created. initTime reads its hour, so the comparison uses that
     * moment rather than the moment of a later tap.
     */
    private Calendar calendar;
    /**
     * Holds the slot identifier. It is also the key looked up in the response's data object.
     */
    private String timeCode;
    private ListView list_view;
    private DDQListAdapter adapter;
    private Gson gson;
    /**
     * Filled either from the "beanList" argument or from getData, and shared by reference with the
     * adapter.
     */
    private List<DDQiangBean> ddQbeanList;

    /**
     * isQuan  1.立即抢  2.马上开抢
     */
    private int isQuan=1;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ddq_fragment, null);
        // Without arguments, timeCode and the list both stay null, so loadData shows nothing and
        // sends no request.
        Bundle bundle=getArguments();
        if(bundle!=null){
            timeCode=bundle.getString("timeCode");
            ddQbeanList= (List<DDQiangBean>) bundle.getSerializable("beanList");
        }
        calendar=Calendar.getInstance();
        gson=new Gson();

        return view;
    }

    @Override
    public void loadData(View view) {
        // Runs before the click listener is set, so isQuan is already decided for every tap.
        initTime();

        list_view = (ListView) view.findViewById(R.id.list_view);
        adapter = new DDQListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // A preloaded list takes priority. A request is sent only when that list is null or empty
        // and timeCode is non-empty.
        if(ddQbeanList!=null && ddQbeanList.size()>0){
            if(adapter!=null){
                adapter.addList(ddQbeanList);
                adapter.notifyDataSetChanged();
            }
        }else {
            if(!TextUtils.isEmpty(timeCode)){
                getData();
            }
        }
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes ddQbeanList directly. If the list is null or shorter
                    // than the position, the exception is caught and the tap does nothing.
                    DDQiangBean ddQbean=ddQbeanList.get(position);
                    if (ddQbean!= null) {
                        startActivity(new Intent(getActivity(), AllCommodyDitalActivity.class)
                                .putExtra("ddQbean",ddQbean)
                                .putExtra("isQuan",isQuan));

                    }else{
                        Toast.makeText(getActivity(),"跳转失败",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void initVariables() {

    }


    @Override
    public void initListener() {
    }

    private void initTime(){
        if(!TextUtils.isEmpty(timeCode)){
            try{
                int hour=calendar.get(Calendar.HOUR_OF_DAY);
                // The hour is the text after the first two characters. For example, "xx20" gives
                // 20, so at 14:00, 20 > 14 sets isQuan to 2. A code of two characters or fewer
                // gives 0, which is never later than the current hour, so isQuan becomes 1.
                int c_hour=timeCode.length()>2 ? Integer.valueOf(timeCode.substring(2,timeCode.length())): 0;
                if(c_hour<=hour){

                    isQuan=1;
                }else{
                    isQuan=2;
                }

            }catch (Exception e){
                // A suffix that is not a number throws NumberFormatException, and the value falls
                // back to 1.
                isQuan=1;
            }

        }
    }

    /**
     * Caches the views of one list_goods_item row, so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public MyImageView img;
        public TextView tx_title;
        public TextView price_tb;
        public TextView sales_volume;
        public TextView Deductible_price;
        public TextView coupon;
    }

    public class DDQListAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 before addList is called.
         */
        private List<DDQiangBean> DDQbeanList = new ArrayList<>();
        private Context context;
        PicassoRoundTransform transform=new PicassoRoundTransform();

        public DDQListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference rather than appending, so the adapter and the caller share
         * one list object.
         */
        public void addList(List<DDQiangBean> data) {
            this.DDQbeanList = data;
        }

        @Override
        public int getCount() {
            return DDQbeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return DDQbeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags only new rows. Recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
                holder.img = (MyImageView) convertView.findViewById(R.id.icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                holder.price_tb = (TextView) convertView.findViewById(R.id.price_tb);
                holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
                holder.Deductible_price = (TextView) convertView.findViewById(R.id.Deductible_price);
                holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DDQiangBean bean = DDQbeanList.get(position);
            if (bean != null) {
                // The button text is fixed. It does not vary with isQuan.
                holder.coupon.setText("立即抢购");

                String url = bean.getPic();
                if(!TextUtils.isEmpty(url)){
                    if (!url.startsWith("http")) {
                        url = "https:" + url;
                    }
                    // The image is resized to 300x300, center-cropped to fill that box, and then
                    // passed through the rounding transform.
                    Picasso.with(context)
                            .load(url)
                            .resize(300,300)
                            .centerCrop()
                            .transform(transform)
                            .into(holder.img);
                }
                holder.tx_title.setText(bean.getD_title());
                // The original price, sales count and discount amount are labelled and suffixed
                // here.
                holder.price_tb.setText("原价：" + bean.getYuanjia()+"元");
                holder.sales_volume.setText("销量：" + bean.getXiaoliang()+"人已购买");
                holder.Deductible_price.setText("可折扣：" + bean.getQuan_jine()+"元");
            }
            return convertView;
        }

    }

    private void getData(){
        // GetDDQGoods takes no slot parameter. The response's data object holds one array per time
        // code.
        new AppActionImpl(getActivity()).GetDDQGoods( new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    int code=response.getInt("code");
                    if(code==1){
                        JSONObject data=response.getJSONObject("data");
                        // If the slot key is missing, the current list and adapter are left
                        // unchanged.
                        if(data.has(timeCode)){
                            ddQbeanList = new ArrayList<>();
                            JSONArray array = data.getJSONArray(timeCode);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject map = array.getJSONObject(i);
                                // Each array element is parsed into DDQiangBean separately, with
                                // the shared gson.
                                DDQiangBean ddQbean = gson.fromJson(map.toString(), DDQiangBean.class);
                                ddQbeanList.add(ddQbean);
                            }
                            // An empty array leaves the adapter's rows as they were.
                            if(ddQbeanList!=null && ddQbeanList.size()>0){
                                if(adapter!=null){
                                    adapter.addList(ddQbeanList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

}
