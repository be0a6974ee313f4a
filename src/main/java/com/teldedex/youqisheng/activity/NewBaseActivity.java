/*
 * Abstract base activity that fixes the setup order: the layout from getLayoutId, then initView,
 * initData and setListener. Data code can therefore use views already found, and listeners are
 * attached last. It is its own click listener and forwards every click to viewClick, so subclasses
 * switch on the view id there.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Base screen: sets the layout, then runs initView, initData and setListener; clicks of views
 * that get this activity as listener go to viewClick.
 */
public abstract class NewBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public abstract void viewClick(View v);

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    public View find_ViewById(int id) {
        return findViewById(id);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
