/*
 * Hosts the bottom navigation bar and swaps one fragment per tab in a shared frame. Each page is
 * created the first time it is chosen and is afterwards only hidden and shown. Pages are kept in
 * an enum map keyed by FragmentsAvailable and tagged with the enum name, which lets onCreate pick
 * them up again after the activity is recreated. The status bar color follows the current tab and
 * the banner color the home page reports through AllBackColorCallBack. A static instance lets
 * other code reach the activity, and network state messages are forwarded to the dialer page.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.AllFoundFragment;
import com.teldedex.youqisheng.fragment.ContactFragment;
import com.teldedex.youqisheng.fragment.DialerFragment;
import com.teldedex.youqisheng.fragment.HuashengFragment;
import com.teldedex.youqisheng.fragment.TestFragment;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.fragment.OnLineFragment;
import com.teldedex.youqisheng.receiver.NetWorkBReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * 主界面：底部导航切换各页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, AllFoundFragment.AllBackColorCallBack {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no MainActivity is alive.
     */
    private static MainActivity instance;
    /**
     * Holds at most one fragment per tab; a missing key means that page hasn't been created yet.
     */
    private final Map<FragmentsAvailable, Fragment> pages = new EnumMap<>(FragmentsAvailable.class);
    /**
     * UNKNOW is never a real page, so the first changeCurrentFragment call is never skipped as a
     * repeat.
     */
    private FragmentsAvailable currentFragment = FragmentsAvailable.UNKNOW;
    private NetWorkBReceiver netWorkBReceiver;
    private ViewGroup bar;
    private boolean homeFirst = true; // 首页停在精选页
    private int homeColor;             // 精选页横幅的颜色

    /**
     * Codes 901 and 902 are passed on unchanged to the dialer page's handler. If the dialer tab
     * was never opened, the message is dropped.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 901:// 网络断开
                case 902:// 网络可用
                    Fragment dialer = pages.get(FragmentsAvailable.BOTTOM_4);
                    if (dialer != null) {
                        ((DialerFragment) dialer).handler.sendEmptyMessage(msg.what);
                    }
                    break;
            }
        }
    };

    public static boolean isInstanciated() {
        return instance != null;
    }

    public static MainActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main);
        netWorkBReceiver = new NetWorkBReceiver();
        // Registered for connectivity changes here and unregistered in onDestroy; the two calls
        // must stay paired.
        registerReceiver(netWorkBReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bar = getView(R.id.main_bar);
        // Every direct child of the bar acts as a tab, and its tag must be the name of a
        // FragmentsAvailable constant for onClick to work.
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setOnClickListener(this);
        }
        // After recreation the fragment manager already holds the old pages, and reusing them by
        // tag avoids adding a second copy of each. All of them are hidden first, and the home page
        // is given this activity as its color callback again.
        FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
        for (FragmentsAvailable f : FragmentsAvailable.values()) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(f.name());
            if (old != null) {
                if (old instanceof AllFoundFragment) {
                    ((AllFoundFragment) old).setAllBackColorCallBack(this);
                }
                pages.put(f, old);
                restore.hide(old);
                old.setUserVisibleHint(false);
            }
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved. The
        // cost is that the change is lost if the activity is later restored from that saved state.
        restore.commitAllowingStateLoss();
        if (bar.getChildCount() > 0) {
            // Opens the first tab on start. After recreation this shows the restored page instead
            // of creating a new one.
            onClick(bar.getChildAt(0));
        }
        AppActionImpl app = new AppActionImpl(this);
        // A user who isn't logged in is sent to LoginActivity on top of this screen, which is not
        // finished and stays underneath.
        if (!UserConfig.instance().isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // 客服热线：代理商在后台设置，随广告下发
            app.AccountInfo(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONObject data = response.optJSONObject("data");
                    // The hotline is stored only when the reply has a data object containing that
                    // key. The null error listener means failures are ignored.
                    if (data != null && data.has("hotline")) {
                        UserConfig.instance().hotline = data.optString("hotline");
                    }
                }
            }, null);
        }
        // 分享链接所用的网站地址
        app.getLocalHost(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // http_url changes only on code 1. A missing key throws JSONException, which
                    // is logged and leaves the previous value in place.
                    if (response.getInt("code") == 1) {
                        UserConfig.instance().http_url = response.getJSONObject("data").getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /** 底部导航：tag 为对应页面 */
    @Override
    public void onClick(View v) {
        // Enum.valueOf throws if the tag is null or isn't a constant name, so every bar child
        // needs a valid tag.
        changeCurrentFragment(FragmentsAvailable.valueOf((String) v.getTag()));
    }

    /** 底部导航对应的页面 */
    private Fragment newPage(FragmentsAvailable which) {
        switch (which) {
            case BOTTOM_1:
                AllFoundFragment home = new AllFoundFragment();
                home.setAllBackColorCallBack(this);
                return home;
            case BOTTOM_2:
                return new ContactFragment();
            case BOTTOM_3:
                return new TestFragment();
            case BOTTOM_4:
                return new DialerFragment();
            case BOTTOM_5:
                return new OnLineFragment();
            case BOTTOM_6:
                return new HuashengFragment();
            default:
                return null;
        }
    }

    /**
     * Tapping the current tab does nothing. Otherwise, in one transaction, the old page is hidden
     * and the new one is added on its first visit or shown again, and the user-visible hints are
     * set to match. Each bar child is then marked selected exactly when its tag equals the new
     * page's name, and the status bar is recolored.
     */
    public void changeCurrentFragment(FragmentsAvailable which) {
        if (which == currentFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment current = pages.get(currentFragment);
        if (current != null) {
            ft.hide(current);
            current.setUserVisibleHint(false);
        }
        Fragment page = pages.get(which);
        if (page == null) {
            page = newPage(which);
            pages.put(which, page);
            // The tag is the enum name, which onCreate looks up after recreation.
            ft.add(R.id.main_frame, page, which.name());
        } else {
            ft.show(page);
        }
        ft.commitAllowingStateLoss();
        page.setUserVisibleHint(true);
        currentFragment = which;
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(which.name().equals(bar.getChildAt(i).getTag()));
        }
        topBar();
    }

    /**
     * Called by the home page with its banner color. The color is stored even while another tab is
     * showing, so it takes effect once the home tab is selected again.
     */
    @Override
    public void setbgColor(int type, int color) {
        homeColor = color;
        topBar();
    }

    @Override
    public void setIsFrist(boolean isFrist) {
        homeFirst = isFrist;
        topBar();
    }

    /** 状态栏：首页精选页随横幅变色，其他页为应用主色 */
    private void topBar() {
        // setStatusBarColor exists from API 21, so older devices keep their default bar. A
        // homeColor of 0 counts as no color reported yet and falls back to the app color.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean banner = currentFragment == FragmentsAvailable.BOTTOM_1 && homeFirst && homeColor != 0;
            getWindow().setStatusBarColor(banner ? homeColor : getResources().getColor(R.color.main_app_color));
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netWorkBReceiver);
        // Cleared only if it still points here, because a recreated MainActivity may already have
        // set instance in its own onCreate before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
