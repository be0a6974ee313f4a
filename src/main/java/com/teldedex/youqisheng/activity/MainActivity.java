package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.ContactFragment;
import com.teldedex.youqisheng.fragment.DialerFragment;
import com.teldedex.youqisheng.fragment.OnLineFragment;
import com.teldedex.youqisheng.receiver.NetWorkBReceiver;

import java.util.EnumMap;
import java.util.Map;

/**
 * 主界面：底部导航切换各页面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static MainActivity instance;
    private final Map<FragmentsAvailable, Fragment> pages = new EnumMap<>(FragmentsAvailable.class);
    private FragmentsAvailable currentFragment = FragmentsAvailable.UNKNOW;
    private NetWorkBReceiver netWorkBReceiver;
    private ViewGroup bar;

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
        registerReceiver(netWorkBReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bar = getView(R.id.main_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setOnClickListener(this);
        }
        if (bar.getChildCount() > 0) {
            onClick(bar.getChildAt(0));
        }
        if (!UserConfig.instance().isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** 底部导航：tag 为对应页面 */
    @Override
    public void onClick(View v) {
        changeCurrentFragment(FragmentsAvailable.valueOf((String) v.getTag()));
    }

    /** 底部导航对应的页面 */
    private Fragment newPage(FragmentsAvailable which) {
        switch (which) {
            case BOTTOM_2:
                return new ContactFragment();
            case BOTTOM_4:
                return new DialerFragment();
            case BOTTOM_5:
                return new OnLineFragment();
            default:
                return null;
        }
    }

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
            ft.add(R.id.main_frame, page);
        } else {
            ft.show(page);
        }
        ft.commitAllowingStateLoss();
        page.setUserVisibleHint(true);
        currentFragment = which;
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(which.name().equals(bar.getChildAt(i).getTag()));
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netWorkBReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
