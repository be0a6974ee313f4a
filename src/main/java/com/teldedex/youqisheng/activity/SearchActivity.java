/*
 * Search screen with a text box above two result pages, an app page at index 0 and an all page at
 * index 1, in a ViewPager. No search runs in this class itself. Tapping the search button saves
 * the query to a history list in the default SharedPreferences and broadcasts it under the actions
 * search_zn and search_all. The fragments reach back through the FragmentInteraction callbacks:
 * process broadcasts a code, and setTitle fills the box. A query passed in the launching Intent
 * under code is given to the app page as its search_txt argument.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.Search_allFragment;
import com.teldedex.youqisheng.fragment.Search_appFragment;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.SystemBarTintManager;
import com.teldedex.youqisheng.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener, Search_appFragment.FragmentInteraction, Search_allFragment.FragmentInteraction {
    private ImageView img_search_back, deleter;
    private View view_app, view_all;
    private TextView tx_search_app, tx_search_all;
    private ViewPager view_pager;
    private EditText edit;
    private TextView tx_search_start;
    /**
     * Last query broadcast from the search button; if the box still holds exactly this text,
     * pressing the button again sends nothing.
     */
    private String searCode;
    private String searAllCode;
    /**
     * Search history with the newest entry first, stored as the SEARCH_CODE_LIST preference.
     */
    private List<String> myList = new ArrayList<String>();
    private SearchActivity instance;
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    /**
     * Query from the launching Intent; when it is null or empty, the app page gets no arguments.
     */
    private String search_txt;
    private LinearLayout lin_list;
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.search_act);

        instance = this;

        // Read before setView because initFragment, which setView calls, puts it into the app
        // page's arguments.
        search_txt = getIntent().getStringExtra("code");

        setView();
        // Runs after setView because it uses edit to close the keyboard.
        loadData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @SuppressLint("NewApi")
    public void loadData() {
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }

        share = PreferenceManager.getDefaultSharedPreferences(instance);
        editor = share.edit();
        // An empty default means no saved history; a stored string is turned back into a list by
        // Util.String2SceneList, and if that fails the error is logged and the list stays empty.
        String SEARCH_CODE_LIST = share.getString("SEARCH_CODE_LIST", "");
        if (!TextUtils.isEmpty(SEARCH_CODE_LIST)) {
            try {
                myList = Util.String2SceneList(SEARCH_CODE_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Trims history to the ten newest entries, so twelve saved queries leave indices 0 to 9.
        // The cap is applied only here, so searches made in this session can save up to eleven,
        // and the next load trims them back.
        if (myList.size() > 10) {
            myList = myList.subList(0, 10);
        }

        // Keeps the keyboard closed when the screen opens.
        hideSoftWorldInput(edit, true);
    }

    /**
     * Focuses the box first, then shows the keyboard 300 ms later by calling hideSoftWorldInput
     * with false.
     */
    private void showSoftInput() {
        edit.setFocusable(true);
        edit.requestFocus();
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftWorldInput(edit, false);
            }
        }, 300);
    }

    private void setView() {
        view_app = findViewById(R.id.app_line);
        view_all = findViewById(R.id.all_line);
        tx_search_app = (TextView) findViewById(R.id.tx_search_app);
        tx_search_all = (TextView) findViewById(R.id.tx_search_all);
        tx_search_app.setOnClickListener(this);
        tx_search_all.setOnClickListener(this);

        deleter = (ImageView) findViewById(R.id.deleter);
        deleter.setOnClickListener(this);

        img_search_back = (ImageView) findViewById(R.id.img_search_back);
        img_search_back.setOnClickListener(this);

        edit = (EditText) findViewById(R.id.edit);
        edit.setOnClickListener(this);
        // The clear button shows only while the box has text, and this also covers text set by
        // setTitle or cleared by the deleter button.
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    deleter.setVisibility(View.VISIBLE);
                } else {
                    deleter.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tx_search_start = (TextView) findViewById(R.id.tx_search_start);
        tx_search_start.setOnClickListener(this);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        initFragment();
        if (mFragments != null && mFragments.size() > 0) {
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }
            };
            view_pager.setAdapter(fragmentPagerAdapter);
            // Page 0 is the app page, so its indicator starts visible and the all indicator
            // hidden.
            view_pager.setCurrentItem(0);
            view_app.setVisibility(View.VISIBLE);
            view_all.setVisibility(View.GONE);
        }
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // With only two pages, position 0 shows the app indicator and any other position
                // shows the all indicator.
                if (arg0 == 0) {
                    view_app.setVisibility(View.VISIBLE);
                    view_all.setVisibility(View.GONE);
                } else {
                    view_app.setVisibility(View.GONE);
                    view_all.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Both pages get this activity as their interaction callback; add order puts app at 0 and all
     * at 1, which the tab clicks and the page listener rely on.
     */
    private void initFragment() {
        Search_appFragment app = new Search_appFragment();
        app.setFragmentInteraction(this);
        if (!TextUtils.isEmpty(search_txt)) {
            Bundle bundle = new Bundle();
            bundle.putString("search_txt", search_txt);
            app.setArguments(bundle);
        }
        mFragments.add(app);
        Search_allFragment all = new Search_allFragment();
        all.setFragmentInteraction(this);
        mFragments.add(all);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                hideSoftWorldInput(edit, true);
                finish();
                break;
            case R.id.tx_search_start:

                String txt = edit.getText().toString().trim();
                // The network is checked first, so with no connection even an empty box gets the
                // network toast (message 2) rather than message 1.
                if (NetWorkUtils.isNetWorkAvailable(instance)) {
                    if (!TextUtils.isEmpty(txt)) {
                        hideSoftWorldInput(edit, true);
                        // A new query goes to the front of the history and the whole list is
                        // saved; a repeated query leaves the order as it was. Errors while saving
                        // are ignored.
                        if (!myList.contains(txt)) {
                            try {
                                myList.add(0, txt);
                                List<String> addList = new ArrayList<String>();
                                addList.addAll(myList);
                                String str = Util.SceneList2String(addList);
                                editor.putString("SEARCH_CODE_LIST", str);
                                editor.commit();
                            } catch (Exception e) {
                            }
                        }

                        // Compares the untrimmed box text with the trimmed searCode: pressing
                        // twice on "shoes" broadcasts once, but "shoes " differs from the stored
                        // "shoes" and is sent again.
                        if (!edit.getText().toString().equals(searCode)) {
                            searCode = edit.getText().toString().trim();
                            sendBrocast(edit.getText().toString().trim());
                            sendBrocastAll(searCode);
                        }
                    } else {
                        // Toasts go through handle: message 1 asks for input and message 2 reports
                        // a network error.
                        handle.sendEmptyMessage(1);
                    }
                } else {
                    handle.sendEmptyMessage(2);
                }

                break;
            case R.id.tx_search_app:
                view_app.setVisibility(View.VISIBLE);
                view_all.setVisibility(View.GONE);
                view_pager.setCurrentItem(0);
                break;
            case R.id.tx_search_all:
                view_app.setVisibility(View.GONE);
                view_all.setVisibility(View.VISIBLE);
                view_pager.setCurrentItem(1);
                break;

            case R.id.edit:
                edit.setFocusable(true);
                edit.requestFocus();
                break;

            case R.id.deleter:
                // Clearing the text also hides this button through the TextWatcher.
                edit.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Both broadcasts carry the query under strCode and differ only in their action, search_zn
     * here and search_all in sendBrocastAll.
     */
    private void sendBrocast(String code) {
        Intent intent = new Intent();
        intent.putExtra("strCode", code);
        intent.setAction("search_zn");
        sendBroadcast(intent);
    }

    private void sendBrocastAll(String code) {
        Intent intent = new Intent();
        intent.putExtra("strCode", code);
        intent.setAction("search_all");
        sendBroadcast(intent);
    }

    /**
     * 显示或收起软键盘
     *
     * @param isFinish true 收起软键盘，false 显示软键盘
     */
    public void hideSoftWorldInput(EditText view, boolean isFinish) {
        // With false the keyboard is shown for the view; with true it is hidden through the view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isFinish) {
            imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
        }
    }

    /**
     * Built with no Looper argument while the activity is being created, so it runs on the main
     * thread and can show toasts.
     */
    public Handler handle = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Lets either fragment start a search without changing the history or searCode; an empty code
     * does nothing.
     */
    @Override
    public void process(String code) {
        if (!TextUtils.isEmpty(code)) {
            sendBrocast(code);
            sendBrocastAll(code);
        }
    }

    /**
     * Fills the search box for a fragment; edit is null until setView has run, so the call is
     * skipped before then.
     */
    @Override
    public void setTitle(String tx) {
        if (edit != null) {
            edit.setText(tx);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops the fragment references and swaps in empty_view before the superclass handles
        // destruction.
        if (mFragments != null) {
            mFragments.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }
}
