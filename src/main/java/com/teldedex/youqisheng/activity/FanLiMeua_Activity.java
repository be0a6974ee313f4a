/*
 * Shows goods by category in a tabbed pager. onCreate tints the status bar and reads the start
 * position and a FanLiMeuaBean from the intent. loadData then builds one Fanli_Goods_Fragment page
 * per category, with each tab labelled by its category name, and the title text follows the
 * selected tab. With no bean or no categories, the pager and tabs stay empty.
 */
package com.teldedex.youqisheng.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.FanLiMeuaBean;
import com.teldedex.youqisheng.fragment.Fanli_Goods_Fragment;
import com.teldedex.youqisheng.tools.SystemBarTintManager;

import java.util.List;

public class FanLiMeua_Activity extends FragmentActivity implements
        View.OnClickListener {
    private FanLiMeua_Activity instance;
    private TextView tx_title;
    private TabLayout get_record_tab;
    private ViewPager motion_page;
    private Gson gson;
    private FanLiMeuaBean meuaBean;
    private List<FanLiMeuaBean.DataBean> allMeuaList;
    private String code_type="";
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_app_color);

        }
        instance = this ;
        gson=new Gson();
        setContentView(R.layout.fanli_meua_lay);
        // Index of the category to open first, 0 when the extra is missing; it is also overwritten
        // on every tab selection.
        position=getIntent().getIntExtra("position",0);
        meuaBean= (FanLiMeuaBean) getIntent().getSerializableExtra("meuaBean");
        loadData();
    }
    /**
     * Sets or clears only the translucent-status bit and keeps all other window flags as they
     * were.
     */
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

    private void loadData(){
        if (meuaBean!=null){
            allMeuaList=meuaBean.getData();
        }
        get_record_tab = (TabLayout) findViewById(R.id.get_record_tab);
        tx_title = (TextView) findViewById(R.id.tx_title);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        motion_page = (ViewPager) findViewById(R.id.motion_page);
        if (allMeuaList!=null&&allMeuaList.size()>0){
            GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), allMeuaList);
            motion_page.setAdapter(adapter);
            // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
            // rebuilt on every swipe.
            motion_page.setOffscreenPageLimit(2);
            // setupWithViewPager builds the tabs from getPageTitle, so it has to come after
            // setAdapter.
            get_record_tab.setupWithViewPager(motion_page);
            get_record_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    position=tab.getPosition();
                    code_type="popular";
                    // The tab's position indexes allMeuaList, so the title matches the category of
                    // the selected tab.
                    tx_title.setText(allMeuaList.get(position).getCate_name());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // A position outside the list, for example 5 with three categories, makes get throw;
            // the catch leaves the title unset instead of crashing.
            try{
                motion_page.setCurrentItem(position);
                tx_title.setText(allMeuaList.get(position).getCate_name());
            }catch (Exception e){

            }
        }
    }
    /**
     * This state adapter can destroy pages far from the current one and later rebuild them through
     * getItem, so each call creates a fresh fragment that carries only its category id.
     */
    public class GetRecordsPagerAdapter extends FragmentStatePagerAdapter {
        private List<FanLiMeuaBean.DataBean> fragmentLists;
        public GetRecordsPagerAdapter(FragmentManager fm, List<FanLiMeuaBean.DataBean> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null category entry gets an empty tab label instead of throwing.
            if(fragmentLists.get(position)!=null){
                return fragmentLists.get(position).getCate_name();
            }else {
                return "";
            }
        }

        @Override
        public Fragment getItem(int i) {
            Fanli_Goods_Fragment fgsf=new Fanli_Goods_Fragment();
            Bundle bundle = new Bundle();
            // The fragment learns its category only through the "Cate_Id" argument.
            bundle.putString("Cate_Id", fragmentLists.get(i).getId());
            fgsf.setArguments(bundle);
            return fgsf;
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
