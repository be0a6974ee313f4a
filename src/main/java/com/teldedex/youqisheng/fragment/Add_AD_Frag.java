/*
 * Shows seven tappable text entries, each of which opens another screen. Five of them open
 * Add_AD_Activity with an "add_pic"/"add_pic_url" pair running from pic1 to pic5. The other two
 * open SetMsgActivity with a boolean "isText". BaseFragment drives the setup: initViews inflates
 * the layout, then loadData binds the views and registers this fragment as their click listener.
 * onClick then routes each tap by view id.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_AD_Activity;
import com.teldedex.youqisheng.activity.SetMsgActivity;

public class Add_AD_Frag extends BaseFragment implements View.OnClickListener{

    /**
     * These seven views are bound and wired in loadData and dispatched in onClick, so adding an
     * entry means touching both places.
     */
    private TextView add_bh_ad,add_jd_ad,add_jty_ad,add_tb_ad,add_find_ad,add_text,add_host_line;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes on the root of add_ad are not
        // resolved against any container.
        View view=inflater.inflate(R.layout.add_ad,null);
        return view;
    }

    @Override
    public void loadData(View view) {
        // Listeners are attached here rather than in initListener; BaseFragment runs loadData once
        // per cached root view, just before initListener.
        add_bh_ad= (TextView) view.findViewById(R.id.add_bh_ad);
        add_jd_ad= (TextView) view.findViewById(R.id.add_jd_ad);
        add_jty_ad= (TextView) view.findViewById(R.id.add_jty_ad);
        add_tb_ad= (TextView) view.findViewById(R.id.add_tb_ad);
        add_find_ad= (TextView) view.findViewById(R.id.add_find_ad);
        add_text= (TextView) view.findViewById(R.id.add_text);
        add_host_line= (TextView) view.findViewById(R.id.add_host_line);
        add_bh_ad.setOnClickListener(this);
        add_jd_ad.setOnClickListener(this);
        add_jty_ad.setOnClickListener(this);
        add_tb_ad.setOnClickListener(this);
        add_find_ad.setOnClickListener(this);
        add_text.setOnClickListener(this);
        add_host_line.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and nothing happens.
        switch (v.getId()){
            case R.id.add_bh_ad:
                // The five ad entries differ only in their extra values; for example, tapping
                // add_jd_ad sends add_pic="pic2" and add_pic_url="pic2_url".
                startActivity(new Intent(getActivity(),Add_AD_Activity.class)
                        .putExtra("add_pic","pic1")
                        .putExtra("add_pic_url","pic1_url"));
                break;
            case R.id.add_jd_ad:
                startActivity(new Intent(getActivity(),Add_AD_Activity.class)
                        .putExtra("add_pic","pic2")
                        .putExtra("add_pic_url","pic2_url"));
                break;
            case R.id.add_jty_ad:
                startActivity(new Intent(getActivity(),Add_AD_Activity.class)
                        .putExtra("add_pic","pic3")
                        .putExtra("add_pic_url","pic3_url"));
                break;
            case R.id.add_tb_ad:
                startActivity(new Intent(getActivity(),Add_AD_Activity.class)
                        .putExtra("add_pic","pic4")
                        .putExtra("add_pic_url","pic4_url"));
                break;
            case R.id.add_find_ad:
                startActivity(new Intent(getActivity(),Add_AD_Activity.class)
                        .putExtra("add_pic","pic5")
                        .putExtra("add_pic_url","pic5_url"));
                break;
            case R.id.add_text:
                // Both text entries open the same activity; add_text passes isText=true and
                // add_host_line passes false.
                startActivity(new Intent(getActivity(),SetMsgActivity.class)
                        .putExtra("isText",true));
                break;
            case R.id.add_host_line:
                startActivity(new Intent(getActivity(),SetMsgActivity.class)
                        .putExtra("isText",false));
                break;
        }
    }
}
