/*
 * Shows the user's deposit screen. loadData binds the views, starts the notice banner, sets up
 * pull-to-refresh and an eight-item shortcut grid, then fires three independent Volley requests:
 * deposit settings, interest log and user deposit. Each callback fills its own text views and
 * copies its figures into the shared bundle field, which is handed to the detail screens, so a
 * detail screen only carries values from responses that have already arrived. onRefresh re-issues
 * the same three requests after a delay, and onResume replays the balance animation once a deposit
 * value is known.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_ZFB_Activity;
import com.teldedex.youqisheng.activity.HelpActivity;
import com.teldedex.youqisheng.activity.Money_DetailActivity;
import com.teldedex.youqisheng.activity.My_AnnualRate_Activity;
import com.teldedex.youqisheng.activity.My_Friend_Activity;
import com.teldedex.youqisheng.activity.My_Share_Activity;
import com.teldedex.youqisheng.activity.Search_My_OrderActivity;
import com.teldedex.youqisheng.activity.Today_Money_DetailActivity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.activity.WithDrawMoneyActivity;
import com.teldedex.youqisheng.activity.YiJianActivity;
import com.teldedex.youqisheng.custom.LinearBanner;
import com.teldedex.youqisheng.entity.AllLiXiLog;
import com.teldedex.youqisheng.entity.SystemSetBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.UserDepositBean;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.RuningNumView;
import com.teldedex.youqisheng.ui.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的存款
 */

public class OnLineFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView money_detail, get_money;
    private LinearBanner tv_banner;
    private TextView tx_withdrowMoney;//提现
    /**
     * Grid labels; their order fixes the positions 0 to 7 that the item-click switch relies on,
     * and it must line up with imgArray.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Notice lines for the scrolling banner; loadData fills it and onResume hands the same list to
     * the banner again.
     */
    private List<String> list = new ArrayList<>();
    /**
     * One icon per grid label, matched by index: getView reads imgArr[position] for every position
     * of strList, so fewer icons than labels would throw.
     */
    private int[] imgArray = new int[]{R.drawable.money_page1, R.drawable.money_page2, R.drawable.money_page3, R.drawable.money_page4,
            R.drawable.money_page5, R.drawable.money_page6, R.drawable.money_page7, R.drawable.money_page8};
    private RuningNumView money;
    private TextView tx_all_lx, tx_ky_interest;

    //------------------------------下拉刷新----------------------------------
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set while a delayed refresh is pending, so another pull gesture in that window is ignored
     * instead of queuing a second set of requests.
     */
    private boolean isRefresh = false;
    //--------------------------------------------------------------------------
    private LinearLayout lin_today, lin_all, lin_pay_num, lin_use_balance;
    private String doposit;//存款
    /**
     * Stays "--" until the settings response replaces it.
     */
    private String interest = "--";//年化利率
    private MyGridView mygridview;
    private LayoutInflater inflater;
    private Gson gson;
    /**
     * page is never changed here, so only the first 20 interest log entries are requested.
     */
    private int page = 1, size = 20;//分页参数
    private AppActionImpl app;
    private AllLiXiLog allBean;
    private List<AllLiXiLog.LiXitLog> LiXiList;
    private String today_Interest;
    private TextView tx_all_deposit, tx_today_interest;
    private TextView tx_persa;
    private RelativeLayout rel_1, rel_2;
    /**
     * lowest starts at "0" and is replaced by tx_set from the settings response; the two interest
     * strings are filled by setViewData.
     */
    private String lowest = "0",all_interest = "",k_interest = "";
    private UserConfig config;
    /**
     * Shared with detail screens; the response callbacks write into it, and each click passes
     * whatever it holds at that moment.
     */
    private Bundle bundle ;

    @Override
    public void initListener() {

    }

    /**
     * Label order here decides which screen each grid position opens; config is the singleton that
     * holds the support hotline read on grid taps.
     */
    @Override
    public void initVariables() {
        strList.add("分享赚存款");
        strList.add("我的好友");
        strList.add("我的收益");
        strList.add("提现账号");
        strList.add("年化利率");
        strList.add("常见问题");
        strList.add("意见反馈");
        strList.add("人工客服");
        config = UserConfig.instance() ;
    }

    /**
     * Creates the helpers that loadData and the response callbacks use, so it has to run before
     * loadData; the layout is inflated with a null parent, so its root layout params are not
     * applied.
     */
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        gson = new Gson();
        app = new AppActionImpl(getActivity());
        bundle = new Bundle();
        return inflater.inflate(R.layout.fragment_money, null);
    }

    /**
     * Binds views and click listeners, configures the banner, refresh layout and grid, then starts
     * the three data requests.
     */
    @Override
    public void loadData(View view) {
        money = (RuningNumView) view.findViewById(R.id.money);
        tx_withdrowMoney = (TextView) view.findViewById(R.id.tx_withdrowMoney);
        tx_withdrowMoney.setOnClickListener(this);
        money_detail = (TextView) view.findViewById(R.id.money_detail);
        money_detail.setOnClickListener(this);
        //今日收益控件
        lin_today = (LinearLayout) view.findViewById(R.id.lin_today);
        lin_today.setOnClickListener(this);
        //全部收益控件
        lin_all = (LinearLayout) view.findViewById(R.id.lin_all);
        lin_all.setOnClickListener(this);

        //还款计划
        lin_pay_num = (LinearLayout) view.findViewById(R.id.lin_pay_num);
        lin_pay_num.setOnClickListener(this);
        lin_use_balance = (LinearLayout) view.findViewById(R.id.lin_use_balance);
        lin_use_balance.setOnClickListener(this);

        get_money = (TextView) view.findViewById(R.id.get_money);
        get_money.setOnClickListener(this);

        tx_all_lx = (TextView) view.findViewById(R.id.tx_all_lx);
        tx_ky_interest = (TextView) view.findViewById(R.id.tx_ky_interest);//可预支利息

        tx_all_deposit = (TextView) view.findViewById(R.id.tx_all_deposit);
        tx_today_interest = (TextView) view.findViewById(R.id.tx_today_interest);
        tx_persa = (TextView) view.findViewById(R.id.tx_persa);

        rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
        rel_1.setOnClickListener(this);
        rel_2 = (RelativeLayout) view.findViewById(R.id.rel_2);
        rel_2.setOnClickListener(this);

        //公告滚动
        list.add("阿斯达");
        list.add("圣诞节哈");
        list.add("纷纷偶记");

        tv_banner = (LinearBanner) view.findViewById(R.id.lin_banner);
        tv_banner.setList(list);

        //------------------------------------------下拉刷新
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        //---------设置不同的下拉颜色（三种颜色循环显示）
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_),
                Color.GREEN, Color.BLUE);
        //---------设置触发刷新的下拉距离
        swipeLayout.setDistanceToTriggerSync(300);

        //--------更多
        mygridview = (MyGridView) view.findViewById(R.id.mygridview);
        // Stops the grid from taking focus.
        mygridview.setFocusable(false);
        MyGridviewAdapter adapter = new MyGridviewAdapter(getActivity(), strList, imgArray);
        mygridview.setAdapter(adapter);
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow strList order; position 2 passes the shared bundle, and
                // position 3 marks the account screen with User_Money = true.
                switch (position) {
                    case 0:   //分享赚存款
                        startActivity(new Intent(getActivity(), My_Share_Activity.class));
                        break;
                    case 1:   //我的好友
                        startActivity(new Intent(getActivity(), My_Friend_Activity.class));
                        break;
                    case 2:   //收益详情
                        startActivity(new Intent(getActivity(), Today_Money_DetailActivity.class).putExtra("bundle", bundle));
                        break;
                    case 3:   //支付宝账户
                        startActivity(new Intent(getActivity(), Add_ZFB_Activity.class).putExtra("User_Money", true));
                        break;
                    case 4:  //年化利率
                        startActivity(new Intent(getActivity(), My_AnnualRate_Activity.class));
                        break;
                    case 5:   //帮助中心
                        startActivity(new Intent(getActivity(), HelpActivity.class));
                        break;
                    case 6:  //意见反馈
                        startActivity(new Intent(getActivity(), YiJianActivity.class));
                        break;
                    case 7: //人工客服
                        // A non-empty hotline opens the dialer with the number filled in
                        // (ACTION_DIAL does not place the call); an empty one shows a toast
                        // instead.
                        String hotline = config.hotline;
                        if(!hotline.equals("")){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(), "暂无客服热线", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        });

        // The three requests do not depend on one another; responses may arrive in any order, and
        // each touches only its own views and bundle keys.
        getSettingData();

        getLiXData();

        getUserData();


    }

    /**
     * Fetches deposit settings; on code 1 the whole response is parsed with Gson and the annual
     * rate is shown, e.g. interest_rates "4.5" gives "年化利率：4.5%". Any other code shows the code
     * and message joined, e.g. code 0 with msg "fail" gives "0fail".
     */
    private void getSettingData() {
        app.getDepositSetting(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "code" or "msg" throws JSONException, which is only printed, so
                    // the screen keeps its old values.
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        SystemSetBean data = gson.fromJson(response.toString(), SystemSetBean.class);
                        if (data != null) {
                            SystemSetBean.SettingData data1 = data.getData();
                            if(data1 != null){
                                interest = data1.getInterest_rates();
                                lowest = data1.getTx_set();
                                tx_persa.setText("年化利率：" + interest + "%");
                            }
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), code + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests one page of the interest log, keeps the parsed object in the shared bundle for the
     * detail screens, and shows the first entry's interest as today's interest.
     */
    private void getLiXData() {
        app.getLiXiLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        allBean = gson.fromJson(response.toString(), AllLiXiLog.class);
                        if (allBean != null) {
                            // Stored as a Serializable, so AllLiXiLog has to implement
                            // Serializable for this call to compile.
                            bundle.putSerializable("allBean", allBean);
                            LiXiList = allBean.getData();
                            // An empty or missing list leaves the today-interest view unchanged.
                            if (LiXiList != null && LiXiList.size() > 0) {
                                today_Interest = LiXiList.get(0).getInterest();
                                tx_today_interest.setText(today_Interest);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), code + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the user's deposit figures and hands the data part to setViewData once the code is
     * 1 and both parsed levels are non-null.
     */
    private void getUserData() {
        app.getUserDeposit(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    if (code == 1) {
                        UserDepositBean bean = gson.fromJson(response.toString(), UserDepositBean.class);
                        if (bean != null) {
                            UserDepositBean.DepositData data = bean.getData();
                            if(data != null){
                                setViewData(data);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), code + msg, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies deposit, expected, total and available interest into the shared bundle and the views;
     * the rolling balance animation runs only when the deposit text is non-empty.
     */
    protected void setViewData(UserDepositBean.DepositData data) {
        doposit = data.getDeposit();
        String y_interest = data.getY_interest();
        all_interest = data.getAll_interest() ;
        k_interest = data.getK_interest();

        // Stored under these keys so detail screens opened later receive the latest figures.
        bundle.putString("all_interest",all_interest);
        bundle.putString("k_interest",k_interest);
        bundle.putString("doposit",doposit);
        bundle.putString("y_interest",y_interest);

        tx_all_lx.setText(all_interest);
        tx_ky_interest.setText(k_interest);
        tx_all_deposit.setText(doposit);
        if (!TextUtils.isEmpty(doposit)) {
            // Animates the balance towards the deposit string with a duration of 1200.
            money.setDuration(1200).setTextAndDigit(doposit);
            money.startAnimation();
        }
    }


    /**
     * Replays the balance animation on each return to the screen, but only once a deposit has
     * loaded; on the first resume the request is usually still pending, so nothing runs. The
     * banner is restarted after 500 so the view has been laid out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(doposit)) {
            money.setDuration(1200).setTextAndDigit(doposit);
            money.startAnimation();
        }

        if (tv_banner != null) {
            tv_banner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stopping before setting the list again keeps a second scroll from starting
                    // on top of the running one.
                    tv_banner.stopScroll();
                    tv_banner.setList(list);
                    tv_banner.startScroll();
                }
            }, 500);
        }

    }

    /**
     * Routes each tapped view to its screen; Money_DetailActivity gets type 0 for available
     * balance, 1 for all earnings and 2 for both the repayment plan and deposit details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_money:
                startActivity(new Intent(getActivity(), Search_My_OrderActivity.class).putExtra("isDeposit",true));
                break;
            //全部收益
            case R.id.lin_all:
                startActivity(new Intent(getActivity(), Money_DetailActivity.class).putExtra("type", 1).putExtra("bundle",bundle));
                break;
            //还款计划
            case R.id.lin_pay_num:
                startActivity(new Intent(getActivity(), Money_DetailActivity.class).putExtra("type", 2).putExtra("bundle",bundle));
                break;
            //可用余额
            case R.id.lin_use_balance:
                startActivity(new Intent(getActivity(), Money_DetailActivity.class).putExtra("type", 0).putExtra("bundle",bundle));
                break;
            //存款详情
            case R.id.money_detail:
                startActivity(new Intent(getActivity(), Money_DetailActivity.class).putExtra("type", 2).putExtra("bundle",bundle));
                break;
            //今日预期收益
            case R.id.lin_today:
                startActivity(new Intent(getActivity(), Today_Money_DetailActivity.class).putExtra("bundle",bundle));
                break;
            //提现
            case R.id.tx_withdrowMoney:
                startActivity(new Intent(getActivity(), WithDrawMoneyActivity.class));
                break;

            case R.id.rel_1:

                // Both help links open the web page; rel_2 opens the annual-rate screen, the same
                // as grid position 4.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://help.example/help/"));
                break;

            case R.id.rel_2:

                startActivity(new Intent(getActivity(), My_AnnualRate_Activity.class));
                break;


        }
    }

    /**
     * With no network the spinner is stopped at once. Otherwise, after 2000 the spinner is stopped
     * and the three requests are re-issued, so the spinner ends before any data arrives.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
                return;
            }
            // A Handler created here binds to the main thread's looper, so the delayed block may
            // touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //结束下拉刷新
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                    getSettingData();
                    getLiXData();
                    getUserData();
                }
            }, 2000);
        }
    }

    /**
     * gridview适配器
     */
    public class MyGridviewAdapter extends BaseAdapter {
        /**
         * Inner class so it can share the fragment's inflater; the inflater must already be set by
         * initViews before the grid draws.
         */
        private Context context;
        private List<String> strList = new ArrayList<>();
        private int[] imgArr;

        public MyGridviewAdapter(Context c, List<String> strList, int[] imageArray) {
            this.context = c;
            this.strList = strList;
            this.imgArr = imageArray;
        }

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public Object getItem(int position) {
            return strList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the two child views once per row view, then reuses them through
            // the tag when the grid recycles a view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.hz_item, null);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String data = strList.get(position);
            // An empty label leaves whatever text the recycled view last held.
            if (!TextUtils.isEmpty(data)) {
                holder.tx_title.setText(data);
            }
            holder.img_icon.setImageResource(imgArr[position]);
            return convertView;
        }
    }

    /**
     * Holds one grid cell's icon and title so findViewById runs only when the cell is first
     * inflated.
     */
    public class ViewHolder {
        public ImageView img_icon;
        public TextView tx_title;
    }
}
