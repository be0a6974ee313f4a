/*
 * Shows the user's coupon cards in a pull-to-refresh list that getData fetches from the server and
 * LoadViewAdapter draws. A successful, non-empty response hands one parsed list object to both
 * allData and the adapter, so a tapped row's position indexes allData directly. Tapping a row
 * copies that card's number and title into fields, then builds a QR bitmap from the number, which
 * showMyDialog displays beside those fields. The network callbacks never call the refresh layout
 * themselves; they post numbered messages to mHandler, which ends the refresh or load-more
 * indicator with a status value.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.CircleImageView;
import com.teldedex.youqisheng.custom.PullToRefreshLayout;
import com.teldedex.youqisheng.custom.PullableListView;
import com.teldedex.youqisheng.entity.Card_page_bean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.DateUtil;
import com.teldedex.youqisheng.tools.EncodingHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class MY_Card_Page_Activity extends BaseActivity implements View.OnClickListener {
    private TextView back_btn;
    /**
     * Holds this activity as the Context for the adapter, the network calls and the dialog. It is
     * assigned in initViews, so anything that uses it must run after that.
     */
    private MY_Card_Page_Activity instance;
    private PullToRefreshLayout shop_refresh_view;
    private PullableListView loadView;
    private LoadViewAdapter adapter;
    private Dialog dialog;
    private TextView main_title;
    /**
     * Backs item clicks. After a non-empty response it is the same list object the adapter draws,
     * which keeps click positions in step with the rows.
     */
    private List<Card_page_bean.DataBean> allData = new ArrayList<Card_page_bean.DataBean>();
    /**
     * These three are filled from the tapped card in the item click handler just before initQR
     * runs. showMyDialog reads codeNum and sj_title from here rather than taking them as
     * arguments.
     */
    private String sjnick_name;
    private String sj_title;
    private String codeNum;

    /**
     * Maps message codes to refresh-layout calls: 1 and 3 end a pull-down refresh, and 2, 4 and 5
     * end a load-more, each passing its own status value. The handler is created with the
     * activity, so these layout calls run on that thread rather than in the network callback. Any
     * exception from the layout is printed and dropped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        shop_refresh_view.refreshFinish(0);
                        break;
                    case 2:
                        shop_refresh_view.loadmoreFinish(0);
                        break;
                    case 3:
                        shop_refresh_view.refreshFinish(1);
                        break;
                    case 4:
                        shop_refresh_view.loadmoreFinish(1);
                        break;
                    case 5:
                        shop_refresh_view.loadmoreFinish(6);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = MY_Card_Page_Activity.this;

        // loadData looks up its views in this layout, so it can only work after this call.
        setContentView(R.layout.my_card_lay);
    }

    @Override
    public void loadData() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("我的卡包");

        loadView = (PullableListView) findViewById(R.id.loadView);

        // The adapter starts with an empty list and gets rows only when getData receives a
        // non-empty list.
        adapter = new LoadViewAdapter(instance);
        loadView.setAdapter(adapter);

        loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position comes straight from the list view and indexes allData, which matches
                // the adapter's rows after a non-empty load.
                Card_page_bean.DataBean dataBean = allData.get(position);
                if (dataBean != null) {

                    codeNum = dataBean.getNumber();
                    sjnick_name = dataBean.getNick_name();
                    sj_title = dataBean.getTitle();
                    // A card without a number opens no dialog.
                    if (!TextUtil.isEmpty(codeNum)) {

                        initQR(codeNum);
                    }


                }
            }
        });


        shop_refresh_view = (PullToRefreshLayout) findViewById(R.id.shop_refresh_view);

        shop_refresh_view.setCanPullUp(false);//禁止上拉
        // Pulling down re-runs getData. The load-more callback only ends its indicator, since
        // pulling up is disabled and there is no paging.
        shop_refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                loadAccountList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                loadMoreAccountList();
            }
        });

        // The first fetch starts right away, without waiting for a pull.
        getData();
    }


    public void loadAccountList() {
        getData();
    }

    public void loadMoreAccountList() {
        // Ends the load-more indicator with status 0 without sending any request.
        mHandler.sendEmptyMessage(2);
    }

    private void getData() {

        new AppActionImpl(instance).getCouponList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Only code 1 is parsed, and Gson maps the whole response JSON onto
                    // Card_page_bean.
                    if (response.getInt("code") == 1) {
                        Gson gson = new Gson();

                        Card_page_bean card_page_bean = gson.fromJson(response.toString(), Card_page_bean.class);

                        List<Card_page_bean.DataBean> data = card_page_bean.getData();
                        // An empty data list leaves the rows already shown, and message 1 still
                        // ends the refresh.
                        if (data.size() > 0) {
                            // allData and the adapter get the same list object, so item clicks and
                            // rows agree by position.
                            allData = data;
                            adapter.addList(data);
                            adapter.notifyDataSetChanged();

                        }

                        mHandler.sendEmptyMessage(1);
                    } else {
                        // Message 3 finishes the refresh indicator with the failure state when the
                        // server code is not 1.
                        mHandler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures end the refresh the same way as a server code other than 1.
                mHandler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Renders each card row. Inflated rows are recycled through a CardHolder stored as the view's
     * tag.
     */
    public class LoadViewAdapter extends BaseAdapter {
        private Context context;
        private List<Card_page_bean.DataBean> data = new ArrayList<Card_page_bean.DataBean>();

        public LoadViewAdapter(Context ctx) {
            this.context = ctx;
        }

        public void addList(List<Card_page_bean.DataBean> data) {
            // Keeps the caller's list itself, not a copy. Callers must notify the adapter
            // afterwards, as getData does.
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CardHolder holder = null;
            // Children are inflated and looked up only for new rows; recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                holder = new CardHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.card_page_item, null);

                holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.rel_roll = (RelativeLayout) convertView.findViewById(R.id.rel_roll);
                holder.img_circle = (CircleImageView) convertView.findViewById(R.id.img_circle);


                convertView.setTag(holder);
            } else {
                holder = (CardHolder) convertView.getTag();

            }

            Card_page_bean.DataBean bean = data.get(position);
            if (bean != null) {
                // Backgrounds cycle every three rows by position, so position 4 gives 4 % 3 = 1
                // and uses card_state_2, the same as position 1.
                int i = position % 3;
                if (i == 0) {
                    holder.rel_roll.setBackgroundResource(R.drawable.card_state_1);
                } else if (i == 1) {
                    holder.rel_roll.setBackgroundResource(R.drawable.card_state_2);
                } else {
                    holder.rel_roll.setBackgroundResource(R.drawable.card_state_3);
                }
                holder.nick_name.setText(bean.getNick_name());
                holder.code.setText("¥ " + bean.getPrice());
                holder.time.setText("有效期: " + bean.getValid_time());
                //		获取核销状态(1为已消费)
                if (bean.getConsume().equals("1")) {

                    holder.state.setText("已核销");
                } else {
                    //未消费--判断时间
                    boolean time = DateUtil.getTime(bean.getValid_time());
                    // For a card not yet consumed, a true result from DateUtil.getTime on the
                    // validity time shows the unused label and false shows the expired label.
                    if (time) {
                        holder.state.setText("未使用");
                    } else {
                        holder.state.setText("已过期");
                    }
                }


                String logo = bean.getLogo();
                if (!TextUtils.isEmpty(logo)) {
                    // A logo string that does not contain "http" is treated as a relative path and
                    // gets the server base prepended, so "logo/a.png" becomes the base followed by
                    // "logo/a.png". RGB_565 decodes without alpha at two bytes per pixel.
                    if (!logo.contains("http")) {
                        logo = "http://203.0.113.10/" + logo;
                    }
                    Picasso.with(context).load(logo).
                            config(Bitmap.Config.RGB_565).into(holder.img_circle);
                } else {
                    // With no logo, any load still pending for this recycled image view is
                    // cancelled and the view is cleared, so the previous row's logo cannot appear.
                    Picasso.with(context).cancelRequest(holder.img_circle);
                    holder.img_circle.setImageDrawable(null);
                }


            }
            return convertView;
        }
    }

    /**
     * View references for one row, looked up once when the row is inflated and reused while it is
     * recycled.
     */
    public class CardHolder {
        public TextView nick_name;
        public TextView code;
        public TextView state;
        public TextView time;
        public CircleImageView img_circle;
        public RelativeLayout rel_roll;
        public TextView msg;
    }

    public void initQR(String qrCode) {
        try {

            // 350 is passed as the QR size. A null bitmap or any exception means no dialog is
            // shown; encoder errors are printed and other exceptions are dropped.
            Bitmap qrBitmap = EncodingHandler.createQRCode(qrCode, 350);

            if (qrBitmap != null) {
                showMyDialog(qrBitmap);
            }

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }


    private void showMyDialog(Bitmap bitmap) {

        // A fresh layout is inflated on every call, while the dialog object is created once and
        // reused.
        RelativeLayout rl_about = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.my_card_dailog, null);

        if (dialog == null)
            dialog = new AlertDialog.Builder(instance).create();
        // The content view is set on the window after show(), replacing the default alert layout
        // with the card layout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(rl_about);

        ImageView imageView = (ImageView) rl_about.findViewById(R.id.imageView);
        TextView tx_sign_in = (TextView) rl_about.findViewById(R.id.tx_sign_in);//商家名称
        TextView tx_about = (TextView) rl_about.findViewById(R.id.tx_about);//码

        // The text comes from the fields that the item click set, not from arguments.
        tx_about.setText(codeNum);
        tx_sign_in.setText(sj_title);
        imageView.setImageBitmap(bitmap);


    }

    @Override
    public void onClick(View v) {

        // Only the back button is registered with this listener, and tapping it closes the screen.
        if (v.getId() == R.id.back_btn) {

            finish();

        }
    }


    @Override
    protected void onDestroy() {

        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }

        super.onDestroy();
    }
}
