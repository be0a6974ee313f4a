/*
 * Builds a tabbed pager of categories. A local "精选" entry with id "-1" is put first, then
 * GetTBMenu appends server categories from "data" when "code" is 1. setMeuaData creates or
 * refreshes the adapter and links the TabLayout to it. Page 0 is a FoundFragment that reports
 * colors back through bgColor, and every other page is a TB_AllFragment. The app bar takes the
 * reported color only while page 0 is selected, and each change is forwarded to an optional
 * AllBackColorCallBack set by the host.
 */
package com.teldedex.youqisheng.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.SearchActivity;
import com.teldedex.youqisheng.custom.PagerSlidingTabStrip;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFoundFragment extends MyBaseFragment implements View.OnClickListener,FoundFragment.BackColorCallBack {
    private View view;
    private ViewPager all_found_page;
    private AppAction app;
    private ArrayList<TBbean> listTb=new ArrayList<TBbean>();
    private GetRecordsPagerAdapter adaptersss;
    private PagerSlidingTabStrip all_record_tab;
    private DisplayMetrics dm;
    private LayoutInflater inflater;
    private TabLayout tabs_lay;
    private AppBarLayout appbar;
    private RelativeLayout rel_search;
    /**
     * Holds the last color passed to bgColor; 0 means none has been reported yet, so returning to
     * page 0 falls back to main_app_color.
     */
    private int viewTopColor=0;
    /**
     * True while page 0 is selected; bgColor animates non-zero types only while this is true, and
     * its value is mirrored to callBack.setIsFrist.
     */
    private boolean isFrist=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // The inflated view is cached, so inflation and loadData, which also starts the network
        // request, run only on the first call for this instance.
        if (view==null){
            view=inflater.inflate(R.layout.all_fragment_found,container,false);
            loadData();
        }
        // The cached view may still be attached to an earlier container, and a view with a parent
        // cannot be added again.
        ViewGroup parent= (ViewGroup) view.getParent();
        if (parent!=null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * This runs after inflation because it looks up children of view; addFragment runs before the
     * request so the "精选" entry stays at index 0.
     */
    public void loadData(){
        dm = getResources().getDisplayMetrics();
        app=new AppActionImpl(getActivity());
        appbar= (AppBarLayout) view.findViewById(R.id.appbar);
        all_found_page= (ViewPager) view.findViewById(R.id.all_found_page);
        tabs_lay= (TabLayout) view.findViewById(R.id.tabs_lay);
        rel_search= (RelativeLayout) view.findViewById(R.id.rel_search);
        rel_search.setOnClickListener(this);
        addFragment();
        getDataFromService();

    }
    private void addFragment(){
        TBbean tBbean=new TBbean();
        tBbean.cate_name="精选";
        // The pager recognises this local entry only by its id "-1"; the other fields are
        // placeholders.
        tBbean.cate_icon="http://";
        tBbean.id="-1";
        tBbean.goods_cate="-1";
        // The entry is added only while the list is empty, so repeated calls keep a single leading
        // "精选" entry.
        if(listTb.size()>0){
            return;
        }
        listTb.add(tBbean);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_search:
                AppManager.getAppManager().startActivity(getActivity(), SearchActivity.class);
                break;
        }
    }

    private void getDataFromService(){
        app.GetTBMenu(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The Volley reply can arrive after the fragment is detached; returning early
                // avoids using getActivity or the child fragment manager at that point.
                if (!isAdded()) {
                    return;
                }
                try {
                    // If a key is missing, a JSONException skips the rest of the loop. Entries
                    // already appended stay, and setMeuaData still runs.
                    int code=response.getInt("code");
                    if (code==1){
                        JSONArray dataArr=response.getJSONArray("data");
                        if (dataArr!=null&&dataArr.length()>0){
                            for (int i=0;i<dataArr.length();i++){
                                TBbean tb=new TBbean();
                                JSONObject viewHolders=dataArr.getJSONObject(i);
                                tb.cate_name=viewHolders.getString("cate_name");
                                tb.cate_icon=viewHolders.getString("cate_icon");
                               // goods_cate is optional; when it is absent, the field keeps
                               // TBbean's initial value.
                               if (viewHolders.has("goods_cate"))
                                tb.goods_cate=viewHolders.getString("goods_cate");
                                tb.id=viewHolders.getString("id");
                                listTb.add(tb);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is reached for every code, so at least the local tab is shown even when the
                // server reports failure.
                setMeuaData();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                // On a network error the pager is still built from the local entry alone.
                setMeuaData();
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void setMeuaData() {
        if(listTb!=null && listTb.size()>0){
            // The adapter is created once and shares the listTb reference; later calls only notify
            // it, so newly appended entries appear.
            if(this.adaptersss==null){
                this.adaptersss =new
                        GetRecordsPagerAdapter(getChildFragmentManager(),listTb,this);
                all_found_page.setAdapter(this.adaptersss);
                all_found_page.setOffscreenPageLimit(0);
            }else{
                this.adaptersss.notifyDataSetChanged();
            }
            // Tabs are rebuilt from the adapter's getPageTitle on each call, so they match the
            // current list.
            tabs_lay.setupWithViewPager(all_found_page);
            all_found_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // For example, selecting page 2 sets isFrist false, tells the host, and resets
                    // the bar to main_app_color; going back to page 0 restores viewTopColor if one
                    // was reported.
                    if (position==0){
                        if (viewTopColor!=0){
                            isFrist=true;
                            if (callBack!=null){
                                callBack.setIsFrist(true);
                            }
                            if (appbar!=null){
                                try {
                                    appbar.setBackgroundColor(viewTopColor);
                                }catch (Exception e){
                                    appbar.setBackgroundResource(R.color.main_app_color);
                                }
                            }
                        }else {
                            appbar.setBackgroundResource(R.color.main_app_color);
                        }
                    }else {
                        isFrist=false;
                        if (callBack!=null){
                            callBack.setIsFrist(false);
                        }
                        if (appbar!=null){
                            appbar.setBackgroundResource(R.color.main_app_color);
                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
    /**
     * Creates one page per TBbean. FragmentPagerAdapter looks up existing fragments in the child
     * manager, so getItem is only called for pages that have no fragment yet.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {

        private List<TBbean> fragmentLists;
        private FoundFragment.BackColorCallBack callBack;
        @Override
        public CharSequence getPageTitle(int position) {
            // A null entry gets an empty tab title.
            if(fragmentLists.get(position)!=null){
                return fragmentLists.get(position).getCate_name();
            }else{
                return "";
            }
        }

        public GetRecordsPagerAdapter(FragmentManager fm, List<TBbean> fragmentLists,FoundFragment.BackColorCallBack callBack) {
            super(fm);
            this.fragmentLists = fragmentLists;
            this.callBack=callBack;
        }

        @Override
        public Fragment getItem(int position) {
           // The "-1" entry gets FoundFragment wired to the callback passed in, which is this
           // outer fragment. Any other entry gets TB_AllFragment with its id under "TBId" and
           // goods_cate under "TBCate".
           if (fragmentLists.get(position).getId().equals("-1")){
               FoundFragment fragment = new FoundFragment();
               fragment.setBackColorCallBack(callBack);
               return fragment;
           }else {
               TB_AllFragment fragment=new TB_AllFragment();
               Bundle bundle=new Bundle();
               bundle.putString("TBId",fragmentLists.get(position).getId());
               bundle.putString("TBCate",fragmentLists.get(position).getGoods_cate());
               fragment.setArguments(bundle);
               return fragment;
           }
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it grows as server categories are appended.
            return this.fragmentLists.size();
        }
    }

    @Override
    public void bgColor(int type, int color) {
          // The color is stored even when another page is showing, so onPageSelected can restore
          // it when page 0 is reselected.
          viewTopColor=color;
        if (all_found_page.getCurrentItem()==0){//只有在精选页面变色
            // Type 0 sets the bar color at once; other types animate through color(type, color),
            // but only while isFrist is true. The host is notified in both cases.
            if (type==0){
                if (appbar!=null)
                    appbar.setBackgroundColor(color);
                if (callBack!=null)
                callBack.setbgColor(type,color);
            }else {
                if (isFrist){
                    color(type,color);
                }
                if (callBack!=null)
                callBack.setbgColor(type,color);
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Animates the app bar background between the two ARGB ints over 800 ms; ArgbEvaluator
     * interpolates the color channels on each frame.
     */
    public void color(int color,int color2) {
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), color, color2);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (appbar!=null)
                appbar.setBackgroundColor((Integer)animation.getAnimatedValue());
            }
        });
        colorAnim.setDuration(800);
        colorAnim.start();
    }
    /**
     * The host registers this callback optionally; every use of it is null-checked.
     */
    public void setAllBackColorCallBack(AllBackColorCallBack callBack){
        this.callBack=callBack;
    }
    private AllBackColorCallBack callBack;
    public interface AllBackColorCallBack{
        void setbgColor(int type,int color);
        void setIsFrist(boolean isFrist);
    }
    /**
     * Selects the first tab; nothing happens before loadData has bound tabs_lay.
     */
    public void setTag(){
      if (tabs_lay!=null){
          tabs_lay.getTabAt(0).select();
      }
    }
}
