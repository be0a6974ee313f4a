/*
 * Builds a center screen whose title, labels, icons and menu targets all depend on
 * userConfig.IsDL, which initViews loads through getSJConfig on the UserConfig singleton. loadData
 * binds the views and picks the matching label and icon arrays for the GridView adapter. It then
 * starts two requests: getCommission for the balance, and either getAgent or GetTrader for the
 * header image. Grid positions map to activities by index, so the label arrays and the switch in
 * onItemClick must stay aligned. The balance strings that getMyMonay writes into userConfig are
 * shown again in onResume and cleared by logout.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DLInfo_Bean;
import com.teldedex.youqisheng.entity.SJDLInfo;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class SjDl_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tx_num, tx_user_liv, tx_user_niname, get_money;
    /**
     * Holds this activity so the anonymous listeners below can pass it as the Context for intents,
     * AppActionImpl and Picasso, where a bare this would mean the listener.
     */
    private SjDl_Activity instance;
    private GridView meua_list;
    private Meua_listAdapter adapter;
    /**
     * Pairs by index with StrSJStr, eight entries each, because getView reads img[position];
     * reordering one array without the other shows the wrong icon next to a label.
     */
    private int[] imgSJ = new int[]{R.drawable.sjxx, R.drawable.dlxx, R.drawable.ddlb, R.drawable.yhgl, R.drawable.kmgl,
            R.drawable.gglb, R.drawable.czjl, R.drawable.xjsj};
    /**
     * Pairs by index with strDLStr, seven entries each; it is imgSJ without czjl, so the seventh
     * label gets xjsj.
     */
    private int[] imgDL = new int[]{R.drawable.sjxx, R.drawable.dlxx, R.drawable.ddlb, R.drawable.yhgl, R.drawable.kmgl,
            R.drawable.gglb, R.drawable.xjsj};
    /**
     * Order matters because onItemClick switches on position: with IsDL true, index 0 opens
     * DL_Message_Activity and index 6 opens WebActivity.
     */
    private String[] strDLStr = new String[]{"商家管理", "用户管理", "订单管理", "卡密管理", "广告管理", "财务管理", "代理指引"};
    /**
     * With IsDL false, index 0 opens SJ_MessageDetil_Activity, 6 opens MyCoupon_ManagerActivity
     * and 7 opens WebActivity; position 7 only exists because this list has eight entries.
     */
    private String[] StrSJStr = new String[]{"商家信息", "用户管理", "订单管理", "卡密管理", "广告管理",
            "财务管理", "优惠券管理", "商家指引"};
    private UserConfig userConfig;
    private TextView logout;
    private Gson gson;
    private ImageView img_back, img_icon;
    private RelativeLayout rel_about;

    @Override
    public void initViews(Bundle bundle) {
        instance = this;
        gson = new Gson();
        userConfig = UserConfig.instance();
        // Must run before loadData, which reads IsDL, SJnick_name and SJlogin_name from the same
        // userConfig.
        userConfig.getSJConfig(instance);
        setContentView(R.layout.lay_sjdl_center);

    }

    @Override
    public void loadData() {
        TextView tx_title = (TextView) findViewById(R.id.tx_title);
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        get_money = (TextView) findViewById(R.id.get_money);
        get_money.setOnClickListener(this);

        tx_user_niname = (TextView) findViewById(R.id.tx_user_niname);
        tx_user_niname.setText(userConfig.SJnick_name);

        tx_num = (TextView) findViewById(R.id.tx_num);
        tx_user_liv = (TextView) findViewById(R.id.tx_user_liv);
        // One branch sets three things together: the role text, whether rel_about gets a click
        // listener, and which label and icon arrays feed the adapter.
        if (userConfig.IsDL) {
            tx_user_liv.setText("代理");
            tx_title.setText("代理中心");
            // rel_about gets a listener only here, so the rel_about case in onClick is reached
            // only when IsDL is true.
            rel_about.setOnClickListener(this);
            adapter = new Meua_listAdapter(instance, strDLStr, imgDL);
        } else {
            tx_user_liv.setText("商家");
            tx_title.setText("商家中心");
            adapter = new Meua_listAdapter(instance, StrSJStr, imgSJ);
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_icon = (ImageView) findViewById(R.id.img_icon);

        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
        meua_list = (GridView) findViewById(R.id.meua_list);
        meua_list.setAdapter(adapter);
        meua_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases 1 to 5 open the same activity for both roles; only positions 0 and 6
                // branch on IsDL.
                switch (position) {
                    case 0:
                        if (userConfig.IsDL) {
                            startActivity(new Intent(instance, DL_Message_Activity.class));
                        } else {
                            startActivity(new Intent(instance, SJ_MessageDetil_Activity.class));
                        }
                        break;
                    case 1:
                        startActivity(new Intent(instance, SJDL_UserManager_Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(instance, SJDL_list_Activity.class));
                        break;
                    case 3:
                        startActivity(new Intent(instance, SJDL_Card_Manager_Activity.class));
                        break;
                    case 4:
                        startActivity(new Intent(instance, SJDL_AD_Manager_Activity.class));
                        break;
                    case 5:
                        startActivity(new Intent(instance, SJDL_Money_Manager_Activity.class));
                        break;
                    case 6:
                        if (userConfig.IsDL) {
                            startActivity(new Intent(instance, WebActivity.class).
                                    putExtra("url", "http://203.0.113.10/helpdl"));
                        } else {
                            startActivity(new Intent(instance, MyCoupon_ManagerActivity.class));
                        }
                        break;
                    case 7:
                        startActivity(new Intent(instance, WebActivity.class).
                                putExtra("url", "http://203.0.113.10/helpsj"));
                        break;
                }
            }
        });
        // The balance request runs for both roles and the info request picks its endpoint by IsDL.
        // Both are asynchronous and may finish in either order, but each one writes to a different
        // view.
        getMyMonay();
        if (userConfig.IsDL) {
            getDLInfo();
        } else {
            getSJInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the balance from userConfig.effective each time the screen resumes, not only
        // when a getCommission reply arrives.
        tx_num.setText(userConfig.effective + "元");
    }

    /**
     * Fetches the commission for SJlogin_name. On code 1 it copies total, effective, settlement
     * and auditing from data into userConfig and shows effective followed by 元. Any other code, a
     * missing key (JSONException, logged) or a network error leaves the stored values and the
     * label unchanged.
     */
    private void getMyMonay() {
        AppActionImpl app = new AppActionImpl(instance);
        app.getCommission(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        userConfig.total = data.getString("total");
                        userConfig.effective = data.getString("effective");
                        userConfig.settlement = data.getString("settlement");
                        userConfig.auditing = data.getString("auditing");
                        tx_num.setText(userConfig.effective + "元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_money:
                startActivity(new Intent(instance, Settle_money_activity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.logout:
                logout();// 手动退出
                break;
            case R.id.rel_about:
                startActivity(new Intent(instance, DL_Msg_Activity.class));
                break;
        }
    }

    /**
     * Resets both login flags, the credentials and the four balance strings, then hands userConfig
     * to saveSJConfig before finish(). SJnick_name and the header image are not changed here.
     */
    private void logout() {
        userConfig.IsDL = false;
        userConfig.SJisLogin = false;
        userConfig.SJlogin_name = "";
        userConfig.SJpwd = "";
        userConfig.total = "";
        userConfig.effective = "";
        userConfig.settlement = "";
        userConfig.auditing = "";
        userConfig.saveSJConfig(instance);
        finish();
    }

    /**
     * Grid adapter over two parallel arrays, a label list and an image-resource array that match
     * by position.
     */
    public class Meua_listAdapter extends BaseAdapter {
        private List<String> list = new ArrayList<>();
        private int[] img = new int[]{};
        private Context context;

        public Meua_listAdapter(Context mcontext, String[] strlist, int[] imglist) {
            this.context = mcontext;
            // Arrays.asList wraps the given array as a fixed-size list, so this adapter cannot add
            // or remove menu entries.
            list = Arrays.asList(strlist);
            this.img = imglist;
        }

        @Override
        public int getCount() {
            // The count comes from the labels alone, so a shorter image array is still indexed up
            // to the label count in getView.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and caches a ViewHolder in the tag only when no recycled view is passed in;
            // recycled views reuse the cached lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.meua_adapter_item, null);
                holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
                holder.tx_title = (TextView) view.findViewById(R.id.tx_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // If img is shorter than the list, img[position] throws ArrayIndexOutOfBoundsException
            // after the title is already set, and the catch shows the logo drawable instead.
            try {
                holder.tx_title.setText(list.get(position));
                holder.img_icon.setImageResource(img[position]);
            } catch (Exception e) {
                holder.img_icon.setImageResource(R.drawable.logo);
            }
            return view;
        }
    }

    public class ViewHolder {
        public ImageView img_icon;
        public TextView tx_title;
    }

    /**
     * Requests getAgent for SJlogin_name. On code 1 Gson maps the whole reply to DLInfo_Bean and
     * takes the avatar. Picasso loads the avatar as RGB_565, fitted to img_icon, with aa shown if
     * the load fails.
     */
    private void getDLInfo() {//获取代理信息
        AppActionImpl app = new AppActionImpl(instance);
        app.getAgent(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        DLInfo_Bean info_bean = gson.fromJson(response.toString(), DLInfo_Bean.class);
                        if (info_bean != null) {
                            String logo = info_bean.getData().getAvatar();
                            if (!TextUtils.isEmpty(logo)) {
                                String url;
                                if (!logo.contains("http")) {
                                    url = "http://" + logo;
                                } else {
                                    url = logo;
                                }
                                Picasso.with(instance).load(url).config(Bitmap.Config.RGB_565).fit()
                                        .error(R.drawable.aa).into(img_icon);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Requests GetTrader for SJlogin_name. On code 1 it loads the logo into img_icon unchanged,
     * with no scheme added as in getDLInfo. A null data block or an empty logo leaves the image as
     * it is.
     */
    private void getSJInfo() {//获取商家信息
        AppActionImpl app = new AppActionImpl(instance);
        app.GetTrader(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        SJDLInfo dlInfo = gson.fromJson(response.toString(), SJDLInfo.class);
                        SJDLInfo.DataBean dataInfo = dlInfo.getData();
                        if (dataInfo != null){
                            String logo = dataInfo.getLogo();
                            if (!TextUtil.isEmpty(logo)){
                                Picasso.with(instance).load(logo).config(Bitmap.Config.RGB_565).fit()
                                        .error(R.drawable.aa).into(img_icon);
                            }
                        }
                    }
                } catch (JSONException e) {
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
