/*
 * Builds a home screen with three parts: an ad carousel cached in a local file, category tabs that
 * drive a pager of list pages, and a grid of rebate categories. loadData binds the views. It then
 * shows the cached ads and requests fresh ads, store categories and rebate categories.
 * newsDataList is shared by both tab layouts and the category pager adapter. poo holds the
 * selected tab, and sendBrocast uses it to pick the broadcast action. Pull-to-refresh reloads ads
 * and categories and then broadcasts "All_Update". Scrolling to the bottom broadcasts the selected
 * category's name.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.FanLiMeua_Activity;
import com.teldedex.youqisheng.activity.FanLiSearch_Acrivity;
import com.teldedex.youqisheng.activity.Locat_Sel_Activity;
import com.teldedex.youqisheng.activity.Sj_Meua_ListActivity;
import com.teldedex.youqisheng.adapter.FanLiGeidAdapter;
import com.teldedex.youqisheng.custom.CardTransformer;
import com.teldedex.youqisheng.custom.CustomViewPager;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.custom.MyScrollView;
import com.teldedex.youqisheng.custom.ViewPagerIndicator;
import com.teldedex.youqisheng.custom.VpSwipeRefreshLayout;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.FanLiMeuaBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.newsMeuaList;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.InputUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.OutputUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{
    private VpSwipeRefreshLayout swipeLayout;
    /**
     * Locks onRefresh so a second pull during the 2000 ms window does nothing. It is cleared when
     * the delay ends, or at once when no network is available.
     */
    private boolean isRefresh = false;//是否刷新

    private TextView tx_location;
    private RelativeLayout rel_location;
    private CustomViewPager sj_viewPage;
    private RelativeLayout rel_search;
    private TabLayout line_top_tag;

    private TabLayout tabs_lay;
    private AppActionImpl app;
    private Gson gson;
    private UserConfig userConfig;

    private MyTestFragemtAdapter frag_adapter;
    private GetMeuaPagerAdapter meuaAdapters;

    private ViewPager ad_viewpage;

    private ViewPagerIndicator indicator_line;
    /**
     * num counts the ad pages built in the current setAd pass. poo is the index of the tab last
     * selected in either tab layout, and sendBrocast uses it to index newsDataList.
     */
    private int num,poo;
    private MyScrollView scroll_view;
    /**
     * Throttles bottom-reached broadcasts. It is set when one is sent and cleared 1500 ms later,
     * so repeated ACTION_MOVE events at the bottom fire at most one broadcast per 1500 ms.
     */
    private boolean isLoad = false;//是否请求过
    private MyGridview fanli_gridview;
    private FanLiMeuaBean fanLiMeuaBean;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app, gson and userConfig are created here because loadData and the network callbacks
        // read them, so they must exist before those run.
        View view = inflater.inflate(R.layout.testfragment, null);

        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();

        return view;
    }

    @Override
    public void loadData(View view) {
        swipeLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del),
                Color.GREEN, Color.BLUE);
        swipeLayout.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        scroll_view = (MyScrollView) view.findViewById(R.id.scroll_view);
        tabs_lay = (TabLayout) view.findViewById(R.id.head);
        line_top_tag = (TabLayout)view.findViewById(R.id.Line_top_tag);
        scroll_view.setV1(line_top_tag);
        //这里进行滑动监听
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    //这里监听到了手指的抬起事件
                    case MotionEvent.ACTION_UP:
                        break;
                    //监听手指移动事件
                    case MotionEvent.ACTION_MOVE:
                        /**
                         * B：包含子控件滚动条的这个控件布局的总长度。
                         * A：可以认为是屏幕的高度，也可以是用户能看到的部分高度。
                         * C：屏幕最上方“看不见的高度”，也就是说屏幕滑动的距离。
                         * 那么，当手指开始上拉时，判定B = A + C 即认为控件已经滑倒底部。
                         */
                        int h = scroll_view.getScrollY();//滑动距离
                        View childAt = scroll_view.getChildAt(0);
                        int contentHeight = childAt.getMeasuredHeight();//内容高度
                        //B是内容高度，A + 滑走高度  > B时AC两值相加均自动获取
                        if (contentHeight <= scroll_view.getScrollY() + scroll_view.getHeight() && isLoad == false) {
                            isLoad = true;
                            sendBrocast();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoad = false;
                                }
                            },1500);
                        }
                        break;
                }
                return false;//先经过父布局再到外层布局最后到自身子布局(由外向内事件拦截)，这里不消耗只做监听。消耗了则不再进入自身子布局

            }
        });

        ad_viewpage = (ViewPager)view.findViewById(R.id.ad_viewpage);

        tx_location = (TextView)view.findViewById(R.id.tx_location);
        // Shows the street stored in UserConfig; onActivityResult sets this text again after a
        // location change.
        tx_location.setText(userConfig.street);
        rel_location = (RelativeLayout)view.findViewById(R.id.rel_location);
        rel_location.setOnClickListener(this);

        sj_viewPage = (CustomViewPager)view.findViewById(R.id.sj_viewPage);
        sj_viewPage.canScroll(true);

        rel_search = (RelativeLayout)view.findViewById(R.id.rel_search);
        rel_search.setOnClickListener(this);

        indicator_line = (ViewPagerIndicator)view.findViewById(R.id.indicator_line);
        fanli_gridview = (MyGridview)view.findViewById(R.id.fanli_gridview);
        view.findViewById(R.id.tx_fanli_search).setOnClickListener(this);

        // Both tab layouts are attached to the same sj_viewPage in setMeuaData, so selecting a
        // page through either one records the same position in poo.
        tabs_lay.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                poo = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        line_top_tag.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                poo = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The cache is read first so ads appear before the network answers. It also sets
        // inputList, which resetList compares the fresh ads against, so it must run before
        // getAdFromService returns.
        readListFromSDcard();
        getAdFromService();
        getSj_MeuaList();
        getFanLi_MeuaList();

    }
    //发送广播
    private void sendBrocast() {
        // The guard avoids indexing an empty list. The action is the selected category's nav name,
        // the same string getItem passes as "SJId" to that page's list fragment.
        if (newsDataList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(newsDataList.get(poo).getNav_name());//action与接收器相同
            getActivity().sendBroadcast(intent);
        }
    }
    //发送广播
    private void sendAllBrocast() {
            Intent intent = new Intent();
            // A fixed action, sent after a pull-to-refresh finishes and after a location change is
            // returned.
            intent.setAction("All_Update");//action与接收器相同
            getActivity().sendBroadcast(intent);
    }

    /**
     * Writes to "TestADlist.out", the same file readListFromSDcard reads, so the next launch shows
     * these ads first.
     */
    private void writeListIntoSDcard(List<AdBean> list){
        new OutputUtil<AdBean>()
                .writeListIntoSDcard("TestADlist.out", list);

    }
    private void readListFromSDcard(){
        // If the result is null or empty, no ads are shown. A null inputList also makes resetList
        // treat the cache as empty.
        inputList = new InputUtil<AdBean>().readListFromSdCard("TestADlist.out");
        if (inputList == null){
            return;
        }
        if (inputList.size() > 0){
            setAd(inputList);
        }
    }
    /**
     * Shows and caches the fresh list only when it differs from the cached one. For example, with
     * 3 cached and 3 fresh items where item 2's link differs, isSelectEd becomes true and the list
     * is rewritten and shown. With different sizes it is always rewritten. If every content and
     * link matches, nothing happens and the cached carousel stays.
     */
    private void resetList(List<AdBean> list){

        if(inputList == null || inputList.size() == 0){
            //是空的
            writeListIntoSDcard(list);
            setAd(list);
        }else{
            boolean isSelectEd = false;
            if (list.size() == inputList.size()){
                for (int i=0; i < list.size(); i++){
                    if ( !list.get(i).content.equals(inputList.get(i).content) || !list.get(i).link.equals(inputList.get(i).link)){
                        isSelectEd =  true;
                        break;
                    }
                }
            }else {
                isSelectEd =  true;
            }

            if (isSelectEd ){
                // The only caller passes listAdbean as list, so the list written here is the same
                // one that is shown.
                writeListIntoSDcard(listAdbean);
                setAd(list);
            }

        }
    }


    //获取商家类目
    private void  getSj_MeuaList(){
        String meuaTemp = "getCate";
        // The sign is the MD5 of the action name, phone, sign_key and agent_id concatenated in
        // that order. It is sent alongside phone and agent_id.
        final String meuaSign = MD5.toMD5(meuaTemp + userConfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Trader/getCate")
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", meuaSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the "全部" entry is still added, so the tabs and pager show at
                        // least that one page.
                        newsMeuaList bean = new newsMeuaList();
                        bean.setNav_name("全部");
                        bean.setNav_icon("http://");
                        newsDataList.add(bean);
                        if (newsDataList.size() > 0) {
                            setMeuaData(newsDataList);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // "全部" is always the first entry, ahead of the server categories.
                            // onRefresh clears newsDataList before calling this, so each load adds
                            // it once.
                            newsMeuaList bean = new newsMeuaList();
                            bean.setNav_name("全部");
                            bean.setNav_icon("http://");
                            newsDataList.add(bean);
                            JSONObject ob = new JSONObject(response);
                            int code = ob.getInt("code");
                            // Only code 1 adds the server categories; any other code leaves just
                            // "全部". A JSONException after this point skips setMeuaData.
                            if (code == 1) {
                                JSONArray array = ob.getJSONArray("data");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject data_ob = array.getJSONObject(i);
                                        newsMeuaList mBean = new newsMeuaList();
                                        mBean.setNav_name(data_ob.getString("name"));
                                        mBean.setNav_icon(data_ob.getString("icon"));
                                        newsDataList.add(mBean);
                                    }
                                }
                            }
                            // This check always passes here, because the "全部" entry was just
                            // added.
                            if (newsDataList.size() > 0) {
                                setMeuaData(newsDataList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取返利商品类目
    private void getFanLi_MeuaList(){
        // Same sign formula and action string as the store categories, sent to the Rebate path
        // instead of Trader.
        String fanliSign = MD5.toMD5("getCate" + userConfig.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/api/Rebate/getCate")
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", fanliSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A parse failure or a missing data list returns early and leaves the
                            // grid as it was.
                            fanLiMeuaBean = gson.fromJson(response, FanLiMeuaBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (fanLiMeuaBean == null || fanLiMeuaBean.getData() == null) {
                            return;
                        }
                        FanLiGeidAdapter fanLiAdapter = new FanLiGeidAdapter(getActivity(), fanLiMeuaBean.getData());
                        fanLiAdapter.setCallBack(new FanLiGeidAdapter.FanLiGeidCallBack() {
                            @Override
                            public void on_click(int position) {
                                // Passes the whole parsed bean and the tapped index, so the opened
                                // activity can select that category among all of them.
                                startActivity(new Intent(getActivity(), FanLiMeua_Activity.class)
                                        .putExtra("meuaBean", fanLiMeuaBean).putExtra("position", position));
                            }
                        });
                        fanli_gridview.setAdapter(fanLiAdapter);
                    }
                });
    }

    /**
     * Every call passes newsDataList, and the adapter keeps that reference, so later changes to
     * the list show after notifyDataSetChanged. Tabs scroll when there are more than four entries:
     * "全部" plus 4 categories gives 5, which is scrollable, while "全部" plus 3 gives 4, which is
     * fixed. setupWithViewPager rebuilds both tab rows from getPageTitle each time.
     */
    protected void setMeuaData(List<newsMeuaList> data){

        if (meuaAdapters == null) {
            meuaAdapters = new GetMeuaPagerAdapter(getChildFragmentManager(), data);
            sj_viewPage.setAdapter(meuaAdapters);
            sj_viewPage.setOffscreenPageLimit(0);
        } else {
            meuaAdapters.notifyDataSetChanged();
        }

        if (data.size() > 4) {
            tabs_lay.setTabMode(TabLayout.MODE_SCROLLABLE);
            line_top_tag.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else {
            tabs_lay.setTabMode(TabLayout.MODE_FIXED);
            line_top_tag.setTabMode(TabLayout.MODE_FIXED);
        }
        tabs_lay.setupWithViewPager(sj_viewPage);
        line_top_tag.setupWithViewPager(sj_viewPage);
    }


    /**
     * Used in this class only for postDelayed calls; no message is ever sent to it.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            }
        };
    };


    @Override
    public void initListener() {
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void onRefresh() {
        // 加载网络数据...
        if (!isRefresh) {
            isRefresh = true;
            // Without a network the spinner is stopped and the lock released at once, and nothing
            // is requested.
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
                return;
            }
            // getAdFromService appends to listAdbean, so it is cleared first; otherwise the fresh
            // ads would be added after the old ones.
            listAdbean.clear();
            getAdFromService();

            //重置相应商家类目列表数据
            newsDataList.clear();
            if (meuaAdapters != null) {
                meuaAdapters.notifyDataSetChanged();
            }
            getSj_MeuaList();
            // After 2000 ms the spinner stops and the lock is released, whether or not the
            // requests have returned. The getActivity check matters because sendAllBrocast calls
            // getActivity().sendBroadcast, which needs the fragment to still be attached.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                    if (getActivity() != null) {
                        sendAllBrocast();
                    }
                }
            }, 2000);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_location://所在位置
                Intent inte = new Intent(getActivity(), Locat_Sel_Activity.class);
                // Request code 1 is what onActivityResult checks to refresh the street text.
                startActivityForResult(inte,1);
                break;
            case R.id.rel_search://点击搜索
                Intent int_search = new Intent(getActivity(),Sj_Meua_ListActivity.class);
                startActivity(int_search);
                break;
            case R.id.tx_fanli_search://搜索返利商品
                startActivity(new Intent(getActivity(), FanLiSearch_Acrivity.class));
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 rereads the street from UserConfig and broadcasts
        // "All_Update"; other results are ignored.
        if (requestCode == 1 && resultCode == 2){
            tx_location.setText(userConfig.street);
            sendAllBrocast();
        }
    }


    private List<newsMeuaList> newsDataList = new ArrayList<>();

    private List<AdBean> listAdbean = new ArrayList<>();

    private void getAdFromService(){
       // The ads come from data.pic5, an array of image strings. Links come from data.pic5_url,
       // matched by the same index.
       app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if(code == 1){
                        JSONObject dataOb = response.getJSONObject("data");
                        if (dataOb.has("pic5")){
                            JSONArray array = dataOb.getJSONArray("pic5");
                            JSONArray linkArray = null;
                            if (dataOb.has("pic5_url")){
                                linkArray = dataOb.getJSONArray("pic5_url");
                            }


                            if (array != null && array.length() > 0){
                                for (int i = 0; i < array.length();i++){
                                    AdBean adBean = new AdBean();
                                    adBean.content = array.getString(i);
                                    try {

                                        adBean.link = linkArray.getString(i);
                                    }catch (Exception e){
                                        adBean.link = "http://";
                                    }
                                    listAdbean.add(adBean);
                                }
                            }

                            // An empty or missing pic5 never reaches resetList, so the cached
                            // carousel stays in place.
                            if (listAdbean.size() > 0){
                                resetList(listAdbean);
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * adNum is the total ad count for the current pass. FragmentList holds the ad pages that the
     * carousel adapter reads.
     */
    private int adNum;
    private List<Fragment> FragmentList = new ArrayList<>();
    private List<AdBean> inputList;
    // 设置广告轮播图
    private void setAd(List<AdBean> url_data){
            num = 0;
            FragmentList.clear();

            for (int i = 0; i < url_data.size(); i++) {
                String str = url_data.get(i).content;
                getImageView(str,url_data,url_data.get(i).link);
            }


    }

    private void getImageView (String url, List<AdBean> list, String link_url){
        adNum = list.size();

        num = num + 1;
        Fragment fragment = new SJRoundImageFragment();//无参数构造函数
        if(FragmentList.contains(fragment) == false){
            // 不存在，则将此Fragment存入容器中
            Bundle bundle = new Bundle();
            // These two argument keys are what each carousel page receives: the image and its
            // link.
            bundle.putString("img_url",url);
            bundle.putString("link_url",link_url);

            fragment.setArguments(bundle);
            FragmentList.add(fragment);
        }

        // Runs once per pass, after the last ad. With 3 ads, num goes 1, 2, 3, and setup happens
        // on the third call.
        if (num == adNum){
            ad_viewpage.setClipChildren(false);//因为默认情况下viewpager也要显示当前页左右的view时,就必须把所有父容器的属性 android:clipChildren="false" ; 不然看不到左右页的view
            ad_viewpage.setPageTransformer(true, new CardTransformer());
            // Keeps two pages on each side alive, so the neighbours that the card transformer
            // draws beside the current page stay rendered.
            ad_viewpage.setOffscreenPageLimit(2);

            if (frag_adapter == null){
                // The adapter keeps FragmentList itself, which setAd clears and refills, so later
                // passes only need notifyDataSetChanged.
                frag_adapter = new MyTestFragemtAdapter(getChildFragmentManager(),(List)FragmentList);
                ad_viewpage.setAdapter(frag_adapter);
            }else {
                frag_adapter.notifyDataSetChanged();
            }
            indicator_line.attachViewPager(ad_viewpage);
            indicator_line.setIntervalTime(6000);

        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Creates one new list fragment per category each time getItem is called, passing the nav name
     * under "SJId". The count and titles are read live from the shared category list.
     */
    public class GetMeuaPagerAdapter extends FragmentStatePagerAdapter {
        private List<newsMeuaList> fragmentLists;

        @Override
        public CharSequence getPageTitle(int position) {

            // A null entry gives an empty tab title instead of a NullPointerException.
            if (fragmentLists.get(position) != null){
                return fragmentLists.get(position).getNav_name();
            }else {
                return "";
            }
        }

        public GetMeuaPagerAdapter(FragmentManager fm, List<newsMeuaList> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new SJ_List_Fragment();

            Bundle bundle = new Bundle();
            String nav_name = fragmentLists.get(position).getNav_name();
            bundle.putString("SJId", nav_name);
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }



}
