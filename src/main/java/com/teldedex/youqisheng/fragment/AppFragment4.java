/*
 * Shows a layout with a logout row. Tapping it calls UserConfig.instance().exit and then finishes
 * the hosting activity. BaseFragment runs loadData before initListener, which matters here because
 * initListener uses the view that loadData binds.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;

public class AppFragment4 extends BaseFragment implements View.OnClickListener {
    private RelativeLayout user_exit;
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_4,null);
        return view;
    }

    @Override
    public void loadData(View view) {
       user_exit= (RelativeLayout) view.findViewById(R.id.user_exit);
    }

    @Override
    public void initListener() {
        user_exit.setOnClickListener(this);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void onClick(View v) {
       if (v.getId()==R.id.user_exit){
           UserConfig.instance().exit(getActivity());
           // finish() comes after exit so the activity passed to exit is still active when exit
           // runs.
           getActivity().finish();
       }
    }
}
