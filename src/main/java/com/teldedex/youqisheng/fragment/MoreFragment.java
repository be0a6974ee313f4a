/*
 * Builds the account tab. It shows the user's phone, nickname, avatar, balance and gold, a
 * server-driven list of extra links, and rows that each open another screen. initViews creates the
 * shared UserConfig, the network helper and the link list. loadData then binds the views and fires
 * two requests, user info and the link list, whose callbacks write into UserConfig and the views.
 * onResume fires a third request that refreshes the balance each time the fragment returns; the
 * avatar picker reports back through onActivityResult, and startAct prefers an installed app and
 * falls back to an in-app web page.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AboutActivity;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.CallRecordActivity;
import com.teldedex.youqisheng.activity.HelpActivity;
import com.teldedex.youqisheng.activity.MY_Card_Page_Activity;
import com.teldedex.youqisheng.activity.MyCollectedActivity;
import com.teldedex.youqisheng.activity.MyCouponActivity;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.activity.QuanLinkActivity;
import com.teldedex.youqisheng.activity.RechargeActivity;
import com.teldedex.youqisheng.activity.RecommendActivity;
import com.teldedex.youqisheng.activity.SelectIconActivity;
import com.teldedex.youqisheng.activity.SettingActivity;
import com.teldedex.youqisheng.activity.Shangjia_LoginActivity;
import com.teldedex.youqisheng.activity.SjDl_Activity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.activity.YiJianActivity;
import com.teldedex.youqisheng.custom.CircleImageView;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rel_my_friend, rel_phone, rel_head, rel_my_collect, rel_online, rel_about_us;
    private MyList mylistview;
    private RelativeLayout rel_my_daic,rel_my_quan, rel_list,rel_sj_dl_login, rel_sj_card_page;
    private RelativeLayout rel_yecz, rel_phone_list, rel_question, rel_my_list;
    private CircleImageView img_circle;
    private TextView nick_name, tx_setting, tx_tel, tx_msg, tx_money, tx_balance;
    /**
     * Loads the avatar asynchronously for both setViewData and onActivityResult.
     */
    private AsyncBitmapLoader bitmaploader;
    /**
     * Shared singleton: this fragment reads phone, balance, hotline, SJisLogin, nickname_l and
     * user_icon_l from it, and the response callbacks write back into it.
     */
    private UserConfig config;
    private AppAction app;

    /**
     * Rows of the link list, filled by getMoreData. ListAdapter and the item click handler read
     * this same list, so position n in the list view is element n here.
     */
    private List<AdBean> list_more;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        // These helpers must exist before loadData runs, since it reads config and starts requests
        // through app.
        bitmaploader = new AsyncBitmapLoader();
        app = new AppActionImpl(getActivity());
        list_more = new ArrayList<>();
        config=UserConfig.instance();
        // Loads the merchant-side settings, including SJisLogin, which onClick later uses to
        // choose between two screens.
        config.getSJConfig(getActivity());


        View view = inflater.inflate(R.layout.fragment_more, null);
        return view;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void loadData(View view) {
        img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
        rel_head = (RelativeLayout) view.findViewById(R.id.rel_head);
        rel_head.setOnClickListener(this);

        rel_list = (RelativeLayout) view.findViewById(R.id.rel_list);
        rel_list.setOnClickListener(this);
        rel_my_daic = (RelativeLayout) view.findViewById(R.id.rel_my_daic);
        rel_my_daic.setOnClickListener(this);
        rel_my_quan = (RelativeLayout) view.findViewById(R.id.rel_my_quan);
        rel_my_quan.setOnClickListener(this);
        rel_my_friend = (RelativeLayout) view.findViewById(R.id.rel_my_friend);
        rel_my_friend.setOnClickListener(this);
        rel_phone = (RelativeLayout) view.findViewById(R.id.rel_phone);
        rel_phone.setOnClickListener(this);
        nick_name = (TextView) view.findViewById(R.id.nick_name);
        tx_tel = (TextView) view.findViewById(R.id.tx_tel);
        tx_msg = (TextView) view.findViewById(R.id.tx_msg);
        tx_msg.setOnClickListener(this);
        tx_setting = (TextView) view.findViewById(R.id.tx_setting);
        tx_setting.setOnClickListener(this);
        rel_online = (RelativeLayout) view.findViewById(R.id.rel_online);
        rel_online.setOnClickListener(this);

        // Shows the balance cached in config at once; query replaces it when its response arrives.
        tx_money=(TextView)view.findViewById(R.id.tx_money);
        tx_money.setText(config.balance+"元");

        rel_phone_list = (RelativeLayout) view.findViewById(R.id.rel_phone_list);
        rel_phone_list.setOnClickListener(this);
        tx_balance=(TextView)view.findViewById(R.id.tx_balance);
        rel_question = (RelativeLayout) view.findViewById(R.id.rel_question);
        rel_question.setOnClickListener(this);
        rel_about_us = (RelativeLayout) view.findViewById(R.id.rel_about_us);
        rel_about_us.setOnClickListener(this);
        rel_my_collect = (RelativeLayout) view.findViewById(R.id.rel_my_collect);
        rel_my_collect.setOnClickListener(this);
        rel_my_list = (RelativeLayout) view.findViewById(R.id.rel_my_list);
        rel_my_list.setOnClickListener(this);

        rel_sj_dl_login = (RelativeLayout) view.findViewById(R.id.rel_sj_dl_login);
        rel_sj_dl_login.setOnClickListener(this);
        rel_sj_card_page = (RelativeLayout) view.findViewById(R.id.rel_sj_card_page);
        rel_sj_card_page.setOnClickListener(this);

        rel_yecz = (RelativeLayout) view.findViewById(R.id.rel_yecz);
        rel_yecz.setOnClickListener(this);


        mylistview = (MyList) view.findViewById(R.id.mylistview);


        tx_tel.setText(config.phone);

        mylistview.setFocusable(false);

        // Both requests are asynchronous, so their callbacks fill the list and the header later.
        // Both error listeners are empty, so a failed request leaves the layout's defaults in
        // place.
        getMoreData();

        getIcon();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the balance is fetched again after
        // returning from recharge or any other screen.
        query();
    }

    private void getIcon() {
        app.getUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // A response without a "data" object throws JSONException, which is caught
                    // below, so config and the header are left unchanged.
                    JSONObject object = arg0.getJSONObject("data");
                    if (object != null) {
                        if (object.getString("nickname") != null) {
                            config.nickname_l = object.getString("nickname");
                        } else {
                            config.nickname_l = "";
                        }
                        config.user_icon_l = object.getString("icon");
                        // Persists the nickname and icon so later reads of config see the server
                        // values, then redraws the header from them.
                        config.saveUserConfig(getActivity());

                        setViewData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
    }

    protected void setViewData() {
        // The literal text "null" is treated like an empty name, so a JSON null (which org.json's
        // getString turns into "null") shows the placeholder instead.
        if (config.nickname_l != null && !TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("") && !config.nickname_l.equals("null")) {
            nick_name.setText(config.nickname_l);
        } else {
            nick_name.setText("未设置");
        }

        // An empty icon path skips loading, leaving whatever image the view already has.
        if (config.user_icon_l != null) {
            if (config.user_icon_l.length() > 0) {
                bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l,
                        new AsyncBitmapLoader.ImageCallBack() {

                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {

                                // A failed load passes a null bitmap, which is ignored so the
                                // current image is kept.
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
        }
    }

    private void getMoreData() {
        app.AccountMore(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // Only code 1 counts as success; any other code leaves list_more empty and no
                    // adapter is set.
                    if (arg0.getInt("code") == 1) {
                        JSONArray array = arg0.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            AdBean bean = new AdBean();
                            bean.title = object.getString("title");
                            // The icon URL is stored in content, which getView hands to
                            // ImageLoader.
                            bean.content = object.getString("icon");
                            bean.link = object.getString("url");

                            // If an element lacks title, icon or url, getString throws and the
                            // loop stops. Earlier rows stay in list_more, but initGridView is
                            // never reached, so none of them are shown.
                            list_more.add(bean);
                        }
                        // Example: a data array of three valid entries gives list_more size 3 and
                        // one adapter, while an empty array skips adapter setup entirely.
                        if (list_more.size() > 0) {
                            initGridView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });

    }


    protected void initGridView() {
        // The adapter is given list_more itself, so the click handler below and the adapter always
        // index the same elements.
        ListAdapter adapter = new ListAdapter(getActivity(), list_more);
        mylistview.setAdapter(adapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the clicked position directly as the index into list_more, which matches
                // because the adapter shows that same list in order.
                String url = list_more.get(position).link;

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
            }
        });
    }

    /**
     * Row adapter for the link list. Each row shows an icon loaded by ImageLoader and a title,
     * with a heavier separator grouping the rows.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private List<AdBean> list;

        public ListAdapter(Context context, List<AdBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
            // reuses the cached views, so findViewById runs once per row view.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.more_url_item, null);
                mHolder.img_icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
                mHolder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                mHolder.bold_line = convertView.findViewById(R.id.bold_line);

                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            AdBean tuijian = list.get(position);

            // a thick separator after every fourth item
            if ((position + 1) % 4 == 0) {
                // Positions 3, 7, 11 and so on show it. The else branch is needed because a
                // recycled row may still carry a visible separator from an earlier position.
                mHolder.bold_line.setVisibility(View.VISIBLE);
            } else {
                mHolder.bold_line.setVisibility(View.GONE);
            }

            // ImageLoader is used through its singleton, which the library requires to be
            // initialised before displayImage is called.
            ImageLoader.getInstance().displayImage(tuijian.content, mHolder.img_icon);
            mHolder.tx_title.setText(tuijian.title);
            return convertView;
        }

    }

    private void query() {
        app.AccountQuery(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // On code 1 the balance and gold are copied into config and both text views.
                    // Other codes and failures leave the last shown values in place.
                    if (arg0.getInt("code") == 1) {
                        JSONObject object = arg0.getJSONObject("data");
                        // get plus String.valueOf accepts either a number or a string, e.g. 12.5
                        // becomes "12.5" and is shown as "12.5元".
                        String balance = String.valueOf(object.get("balance"));
                        String gold = String.valueOf(object.getString("gold"));
                        if (balance != null) {
                            config.balance = balance;
                            tx_money.setText(balance+"元");

                            tx_balance.setText(gold+"元");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
    }

    /**
     * Per-row cache of the child views, stored as the row view's tag by getView.
     */
    public class ViewHolder {
        public CircleImageView img_icon;
        public TextView tx_title;
        public View bold_line;
    }


    @Override
    public void onClick(View v) {
        // Each clickable view bound in loadData has a case here; a click on any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tx_msg:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.rel_my_quan:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.rel_yecz:
                AppManager.getAppManager().startActivity(getActivity(), RechargeActivity.class);
                break;
            case R.id.rel_my_collect:
                // Both rows open the same collection screen and differ only by CollectCode, 1 here
                // and 2 for rel_my_list.
                Bundle type = new Bundle();
                type.putInt("CollectCode", 1);
                AppManager.getAppManager().startActivity(getActivity(), MyCollectedActivity.class, type);
                break;
            case R.id.rel_my_list:
                Bundle type1 = new Bundle();
                type1.putInt("CollectCode", 2);
                AppManager.getAppManager().startActivity(getActivity(), MyCollectedActivity.class, type1);
                break;


            // startAct(1) opens the order list; any other argument would open the cart.
            case R.id.rel_list:
                startAct(1);
                break;
            case R.id.rel_my_friend:
                AppManager.getAppManager().startActivity(getActivity(), RecommendActivity.class);
                break;
            case R.id.rel_phone_list:
                AppManager.getAppManager().startActivity(getActivity(), CallRecordActivity.class);
                break;

            case R.id.rel_head:
                // Request code 1 is what onActivityResult checks before refreshing the avatar and
                // nickname.
                startActivityForResult(new Intent(getActivity(), SelectIconActivity.class), 1);
                break;

            case R.id.rel_about_us:
                AppManager.getAppManager().startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.rel_sj_dl_login:
                // SJisLogin is loaded into config by getSJConfig in initViews. When it is set the
                // logged-in screen opens, otherwise the login screen.
                if(config.SJisLogin){
                    AppManager.getAppManager().startActivity(getActivity(), SjDl_Activity.class);
                }else{
                    AppManager.getAppManager().startActivity(getActivity(), Shangjia_LoginActivity.class);
                }
                break;

            case R.id.rel_sj_card_page:
                AppManager.getAppManager().startActivity(getActivity(), MY_Card_Page_Activity.class);
                break;
            case R.id.rel_question:
                AppManager.getAppManager().startActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.rel_phone:
                String telephone = config.hotline;
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. An empty hotline shows a toast instead.
                if (!telephone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + telephone));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "暂无客服热线", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tx_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rel_online:
                startActivity(new Intent(getActivity(), YiJianActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 from the avatar picker, with result code 2, triggers the refresh;
        // every result still goes on to the superclass.
        if (requestCode == 1 && resultCode == 2) {
            if (config.user_icon_l != null) {
                // Here the icon path must be longer than five characters, whereas setViewData
                // accepts any non-empty path.
                if (config.user_icon_l.length() > 5) {
                    bitmaploader.loadBitmap("", getActivity(), img_circle, config.user_icon_l,
                            new AsyncBitmapLoader.ImageCallBack() {

                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }

                            });
                }
            }

            // Same nickname rule as setViewData: null, empty or the text "null" show the
            // placeholder.
            if (config.nickname_l != null && !TextUtils.isEmpty(config.nickname_l) && !config.nickname_l.equals("null")) {
                nick_name.setText(config.nickname_l);
            } else {
                nick_name.setText("未设置");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startAct(int i) {
        // checkPackage tells whether the store app is installed; when it is not, the page opens in
        // QuanLinkActivity instead.
        if (checkPackage(getActivity(), "com.taobao.taobao")) {
            try {
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                Uri uri = Uri.parse("http://uland.taobao.com/coupon/edetail?");
                intent.setData(uri);
                if (i == 1) {
                    // The explicit class name targets a screen inside the other app. If that
                    // screen cannot be started, the exception branch falls back to the web page.
                    intent.setClassName("com.taobao.taobao",
                            "com.taobao.order.list.OrderListActivity");
                } else {
                    intent.setClassName("com.taobao.taobao",
                            "com.taobao.android.trade.cart.CartActivity");
                }
                startActivity(intent);
            } catch (Exception e) {
                // After the error toast, the same web fallback as in the not-installed branch is
                // used: the page address goes in the "goodsid" extra, together with a title.
                Toast.makeText(getActivity(), R.string.open_link_erro,
                        Toast.LENGTH_SHORT).show();
                if (i == 1) {
                    startActivity(new Intent(getActivity(), QuanLinkActivity.class)
                            .putExtra("goodsid", "http://h5.m.taobao.com/mlapp/olist.html").putExtra("title", "淘宝订单"));
                } else {
                    startActivity(new Intent(getActivity(), QuanLinkActivity.class)
                            .putExtra("goodsid", "http://h5.m.taobao.com/mlapp/cart.html").putExtra("title", "购物车"));
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.open_link_onWeb,
                    Toast.LENGTH_SHORT).show();
            if (i == 1) {
                startActivity(new Intent(getActivity(), QuanLinkActivity.class)
                        .putExtra("goodsid", "http://h5.m.taobao.com/mlapp/olist.html").putExtra("title", "淘宝订单"));
            } else {
                startActivity(new Intent(getActivity(), QuanLinkActivity.class)
                        .putExtra("goodsid", "http://h5.m.taobao.com/mlapp/cart.html").putExtra("title", "购物车"));
            }
        }
    }
    /**
     * Returns true only when the package manager finds the package. Null or empty names return
     * false without a lookup, and NameNotFoundException means the package is not installed.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
