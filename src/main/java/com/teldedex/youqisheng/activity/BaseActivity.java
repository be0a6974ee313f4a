/*
 * Base for the app's portrait activities. onCreate runs a fixed template of hooks: initVariables
 * first, then window setup, then initViews, loadData and initListener. Subclasses must therefore
 * call setContentView inside initViews before loadData looks up views. When mAllowFullScreen is
 * true, the title bar is removed and a tinted status bar is installed. Lifecycle callbacks record
 * the current phase in activityState, and helpers cover typed view lookup, soft keyboard control,
 * clipboard copy and an installed-package check.
 */
package com.teldedex.youqisheng.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class BaseActivity extends Activity {

    public Handler mhandler;
    public boolean mAllowFullScreen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariables runs before mAllowFullScreen is read, so a subclass can switch full-screen
        // setup off here; changing the flag after onCreate has no effect on this window.
        initVariables();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mAllowFullScreen) {// ***判断窗口装饰***
            // requestWindowFeature has to come before any setContentView or Android throws, which
            // is why initViews, where subclasses set their content, runs only after this block.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            initSystemBar();
        }
        // Added whatever mAllowFullScreen holds, so the status bar is translucent even when the
        // tint setup above was skipped.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Created on the main thread during onCreate, so runnables posted to mhandler run on the
        // UI thread; the field is null before this point.
        mhandler = new Handler();
        // Subclasses set their content view here; loadData and initListener then rely on those
        // views existing.
        initViews(savedInstanceState);
        loadData();
        initListener();
    }

    /**
     * 设置沉浸式状体栏
     */
    private void initSystemBar() {
        // Below KitKat nothing is tinted and only the no-title feature applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // The tint view draws the app colour resource behind the now translucent status bar.
            tintManager.setStatusBarTintResource(R.color.main_app_color);
        }
    }


    /**
     * 设置状体栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Reads the current window attributes and sets or clears only the translucent-status bit,
        // so other flags keep their values, then writes them back. With on false the bit is masked
        // off with ~bits.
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


    //绑定控件
    public final <E extends View> E getView(int id) {
        try {
            // Generic lookup that lets callers assign without an explicit cast, for example
            // TextView t = getView(id); returns null when no view in the content has this id.
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("BaseActivity", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activityState holds the phase of the last callback reached: 0 resume, 2 pause, 1 stop, 3
        // destroy. Before the first onResume it is the int default 0.
        activityState = ACTIVITY_RESUME;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ACTIVITY_STOP;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ACTIVITY_PAUSE;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityState = ACTIVITY_DESTROY;
    }

    /**
     * Public so other classes can read this activity's phase; it only ever takes the ACTIVITY_
     * constant values below.
     */
    public int activityState;
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_STOP = 1;
    private static final int ACTIVITY_PAUSE = 2;
    private static final int ACTIVITY_DESTROY = 3;
    private static final String TAG = "BaseActivity";
    private static final int JETER_OK = 0;
    private static final int JETER_LOADING = 1;
    private static final int JETER_FAIL = 2;

    /**
     * 控制软键盘
     *
     * @param mEditText 输入框
     * @param hide      显示/隐藏
     */
    public void hideSoftWorldInput(EditText mEditText, boolean hide) {
        // hide true hides the keyboard through the field's window token; hide false forces it open
        // for the field with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!hide) {// 显示
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        } else {// 隐藏
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }


    /**
     * 获取跟剪切板有关的服务
     */
    public void copy_code(Context context, String text) {
        //获取跟剪切板有关的服务
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //把数据存到剪切板中
        clipboardManager.setText(text);
        // The clipboard service comes from this activity while the toast uses the passed context;
        // the text replaces whatever the clipboard held.
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }


    /**
      * 检测某包名应用是否安装，true为安装，false为未安装
      */
     public static boolean checkPackage(Context context, String packageName) {
      // Null or empty names return false without querying the PackageManager.
      if(packageName==null || "".equals(packageName))
      return false;
      try {
      // Only existence matters: flags 0 asks for no extra details, and NameNotFoundException is
      // the not-installed case.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
      } catch (PackageManager.NameNotFoundException e) {
      return false;
      }
     }

    /**
     * Required hook: set the content view and bind views here; it is called after window features
     * are applied.
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * Required hook, called right after initViews.
     */
    public abstract void loadData();

    /**
     * Optional hook, runs last in onCreate.
     */
    public void initListener() {
    }

    /**
     * Optional hook, runs first in onCreate, before the window is configured.
     */
    public void initVariables() {
    }

}
