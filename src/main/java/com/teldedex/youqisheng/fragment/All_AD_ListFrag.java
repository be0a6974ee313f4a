/*
 * Shows a merchant's ads split into five picture slots, each slot in its own collapsible list, and
 * lets the user open or delete an entry. loadData binds the views and listeners, then fetches the
 * ad rows through AppActionImpl, picking the agent or trader request by userConfig.IsDL. Both
 * responses feed initAdpter, which rebuilds three index-aligned lists per slot and a MyAdapter
 * over them. A tap opens Add_AD_Activity for that row. A long press records the target in shared
 * fields and opens a confirm dialog whose OK button calls delAd, which trims the slot's lists in
 * place on success.
 */
package com.teldedex.youqisheng.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_AD_Activity;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.All_Ad_Bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**商户所有广告*/
public class All_AD_ListFrag extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Activity captured in onCreate and used as the toast context in the click and network
     * callbacks.
     */
    private Context instance;
    private LayoutInflater inflater;
    private UserConfig userConfig;
    private AppActionImpl app;
    private Dialog dialog;
    private Button dialog_ok, dialog_cancel;
    private TextView tx_one, tx_two, tx_three, tx_four, tx_five;
    private SwipeRefreshLayout swipeLayout;
    private MyList MyList_one, MyList_two, MyList_three, MyList_four, myList_five;
    /**
     * For slot N (1 to 5): pic_listN holds picture URLs, pic_url_listN holds the matching link
     * text, and adIdN holds the id of the ad row each picture came from. The three lists share
     * indexes and stay null until the first successful load.
     */
    private List<String> pic_list1, pic_url_list1, pic_list2, pic_url_list2, pic_list3, pic_url_list3, pic_list4, pic_url_list4, pic_list5, pic_url_list5,
            adId1, adId2, adId3, adId4, adId5;
    /**
     * Created in initAdpter. delAd calls notifyDataSetChanged on them, so a delete can only follow
     * a load.
     */
    private MyAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    private ImageView img_one, img_two, img_three, img_four, img_five;
    /**
     * Each flag is true while its slot's list is visible; onClick flips it on every header tap.
     */
    private boolean show_one = true, show_two = true, show_three = true, show_four = true, show_five = true;
    /**
     * True while a pull-to-refresh is under way, so further pulls are ignored until the delayed
     * reset in onRefresh.
     */
    private boolean isRefresh = false;
    /**
     * Pending delete target, written by a long press. delAdId is read when OK is tapped;
     * pic_img_uel is read later, when the delete response arrives.
     */
    private String delAdId, pic_img_uel;
    /**
     * Slot number 1 to 5 of the pending delete; the delAd callback uses it to choose which list
     * set to trim.
     */
    private int img_position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // userConfig is read at the end of loadData, so it has to be set here first.
        userConfig = UserConfig.instance();
        app = new AppActionImpl(getActivity());
        return inflater.inflate(R.layout.all_ad, null);
    }

    /**
     * Wires the five slots identically, differing only in list index, extra keys and slot number.
     * It then starts the first fetch; that fetch fills the lists that the click handlers read.
     */
    @Override
    public void loadData(View view) {
        tx_one = (TextView) view.findViewById(R.id.tx_one);
        tx_two = (TextView) view.findViewById(R.id.tx_two);
        tx_three = (TextView) view.findViewById(R.id.tx_three);
        tx_four = (TextView) view.findViewById(R.id.tx_four);
        tx_five = (TextView) view.findViewById(R.id.tx_five);
        tx_one.setOnClickListener(this);
        tx_two.setOnClickListener(this);
        tx_three.setOnClickListener(this);
        tx_four.setOnClickListener(this);
        tx_five.setOnClickListener(this);
        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        img_four = (ImageView) view.findViewById(R.id.img_four);
        img_five = (ImageView) view.findViewById(R.id.img_five);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.gray_del), Color.GREEN, Color.BLUE);//设置进度加载的颜色
        swipeLayout.setDistanceToTriggerSync(300);//设置手势滑动的距离
        swipeLayout.setOnRefreshListener(this);
        MyList_one = (MyList) view.findViewById(R.id.MyList_one);
        MyList_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The catch turns lists that are still null before the first load into a toast
                // instead of a crash.
                try {
                    // The extras carry the slot's key names plus this row's picture, link and id,
                    // each read at the same position, which relies on the three slot lists staying
                    // aligned.
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic1")
                            .putExtra("add_pic_url", "pic1_url")
                            .putExtra("imgUrl", pic_list1.get(position))
                            .putExtra("imgLink", pic_url_list1.get(position))
                            .putExtra("ID", adId1.get(position)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Only rows with a non-empty id open the dialog. Returning true consumes the long press,
        // so the item click does not also fire on release.
        MyList_one.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delAdId = adId1.get(position);
                if (!TextUtils.isEmpty(delAdId)) {
                    pic_img_uel = pic_list1.get(position);
                    // These three writes must come before showMyDialog, since the dialog's OK
                    // button and the later delete response read them.
                    img_position = 1;
                    showMyDialog();
                }
                return true;
            }
        });
        // Slots two to five repeat slot one's wiring with their own lists, keys and slot number.
        MyList_two = (MyList) view.findViewById(R.id.MyList_two);
        MyList_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic2")
                            .putExtra("add_pic_url", "pic2_url")
                            .putExtra("imgUrl", pic_list2.get(position))
                            .putExtra("imgLink", pic_url_list2.get(position))
                            .putExtra("ID", adId2.get(position)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyList_two.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delAdId = adId2.get(position);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 2;
                    pic_img_uel = pic_list2.get(position);
                    showMyDialog();
                }
                return true;
            }
        });
        MyList_three = (MyList) view.findViewById(R.id.MyList_three);
        MyList_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic3")
                            .putExtra("add_pic_url", "pic3_url")
                            .putExtra("imgUrl", pic_list3.get(position))
                            .putExtra("imgLink", pic_url_list3.get(position))
                            .putExtra("ID", adId3.get(position)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyList_three.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delAdId = adId3.get(position);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 3;
                    pic_img_uel = pic_list3.get(position);
                    showMyDialog();
                }
                return true;
            }
        });
        MyList_four = (MyList) view.findViewById(R.id.MyList_four);
        MyList_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic4")
                            .putExtra("add_pic_url", "pic4_url")
                            .putExtra("imgUrl", pic_list4.get(position))
                            .putExtra("imgLink", pic_url_list4.get(position))
                            .putExtra("ID", adId4.get(position)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyList_four.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delAdId = adId4.get(position);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 4;
                    pic_img_uel = pic_list4.get(position);
                    showMyDialog();
                }
                return true;
            }
        });
        myList_five = (MyList) view.findViewById(R.id.MyList_five);
        myList_five.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(getActivity(), Add_AD_Activity.class)
                            .putExtra("add_pic", "pic5")
                            .putExtra("add_pic_url", "pic5_url")
                            .putExtra("imgUrl", pic_list5.get(position))
                            .putExtra("imgLink", pic_url_list5.get(position))
                            .putExtra("ID", adId5.get(position)));
                } catch (Exception e) {
                    Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        myList_five.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delAdId = adId5.get(position);
                if (!TextUtils.isEmpty(delAdId)) {
                    img_position = 5;
                    pic_img_uel = pic_list5.get(position);
                    showMyDialog();
                }
                return true;
            }
        });
        // Initial fetch: IsDL selects the agent request, otherwise the trader request; both end in
        // initAdpter.
        if (userConfig.IsDL) {
            getAgentAd();
        } else {
            getAdData();
        }
    }

    /**
     * 弹出dialog
     */
    private void showMyDialog() {
        // A new dialog is built on each long press and replaces the dialog field, which onClick
        // dismisses.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog, null, false);
        dialog = (new AlertDialog.Builder(getActivity())).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The custom layout is set on the window after show(), once AlertDialog has installed its
        // own content, so this view replaces it.
        dialog.getWindow().setContentView(view);
        dialog_cancel = (Button) view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_about = (TextView) view.findViewById(R.id.dialog_text_about);
        dialog_text_about.setText("确定删除这条广告吗？");
    }

    /**
     * 删除广告
     */
    private void delAd(String adId) {
        // Sends the delete for the logged-in merchant name and the given id. The error listener
        // does nothing, so on a network failure the lists stay as they are and no message is
        // shown.
        app.delAd(userConfig.SJlogin_name, adId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String masg = response.getString("msg");
                    int code = response.getInt("code");
                    Toast.makeText(instance, masg, Toast.LENGTH_SHORT).show();
                    // Only code 1 is treated as a completed delete here. The server
                    // message is shown for every code.
                    if (code == 1) {
                        // Nothing to remove locally when no picture URL was recorded, although the
                        // server message has already been shown.
                        if (TextUtils.isEmpty(pic_img_uel)) {
                            return;
                        }
                        if (img_position == 1) {
                            // remove(Object) drops the first entry equal to this URL. If the same
                            // URL appears twice in a slot, only the first one goes. adId1 and
                            // pic_url_list1 lose the same position, so they still match pic_list1.
                            adId1.remove(pic_list1.indexOf(pic_img_uel));
                            pic_url_list1.remove(pic_list1.indexOf(pic_img_uel));
                            // pic_list1 is trimmed last because both indexOf calls above look the
                            // URL up in it. Example: pic_list1 [a, b, c] and deleting b gives
                            // index 1, so adId1 and pic_url_list1 lose index 1, then pic_list1
                            // becomes [a, c].
                            pic_list1.remove(pic_img_uel);
                            // adapter1 holds these same list objects, so notifying is enough to
                            // redraw without rebuilding the adapter.
                            adapter1.notifyDataSetChanged();
                        } else if (img_position == 2) {
                            // Slots two to five follow slot one: two index removals first, then
                            // the picture removal, then a redraw.
                            adId2.remove(pic_list2.indexOf(pic_img_uel));
                            pic_url_list2.remove(pic_list2.indexOf(pic_img_uel));
                            pic_list2.remove(pic_img_uel);
                            adapter2.notifyDataSetChanged();
                        } else if (img_position == 3) {
                            adId3.remove(pic_list3.indexOf(pic_img_uel));
                            pic_url_list3.remove(pic_list3.indexOf(pic_img_uel));
                            pic_list3.remove(pic_img_uel);
                            adapter3.notifyDataSetChanged();
                        } else if (img_position == 4) {
                            adId4.remove(pic_list4.indexOf(pic_img_uel));
                            pic_url_list4.remove(pic_list4.indexOf(pic_img_uel));
                            pic_list4.remove(pic_img_uel);
                            adapter4.notifyDataSetChanged();
                        } else if (img_position == 5) {
                            adId5.remove(pic_list5.indexOf(pic_img_uel));
                            pic_url_list5.remove(pic_list5.indexOf(pic_img_uel));
                            pic_list5.remove(pic_img_uel);
                            adapter5.notifyDataSetChanged();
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
     * 代理商-商家广告列表
     */
    private void getAgentAd() {
        // Agent variant of the fetch. Its response handling matches getAdData: only code 1 is
        // parsed, and only a non-empty row list reaches initAdpter.
        app.getAgentAd(userConfig.SJlogin_name, "", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        // The already parsed JSONObject is turned back into text so Gson can map
                        // the whole body onto All_Ad_Bean.
                        All_Ad_Bean all_ad_bean = new Gson().fromJson(response.toString(), All_Ad_Bean.class);
                        List<All_Ad_Bean.DataBean> data = all_ad_bean.getData();

                        // An empty or missing row list skips initAdpter, so whatever lists were
                        // shown before stay on screen.
                        if (data != null && data.size() > 0) {
                            initAdpter(data);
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
     * 商家-广告列表
     */
    private void getAdData() {
        // Trader variant of the fetch; other codes, JSON errors and network errors leave the
        // current lists unchanged.
        app.getTraderAd(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        All_Ad_Bean all_ad_bean = new Gson().fromJson(response.toString(), All_Ad_Bean.class);
                        List<All_Ad_Bean.DataBean> data = all_ad_bean.getData();
                        if (data != null && data.size() > 0) {
                            initAdpter(data);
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
     * 给adapter赋值
     */
    private void initAdpter(List<All_Ad_Bean.DataBean> data) {
        // Fresh lists on every call, so a refresh replaces the previous contents instead of
        // appending to them.
        pic_list1 = new ArrayList<>();
        pic_list2 = new ArrayList<>();
        pic_list3 = new ArrayList<>();
        pic_list4 = new ArrayList<>();
        pic_list5 = new ArrayList<>();
        pic_url_list1 = new ArrayList<>();
        pic_url_list2 = new ArrayList<>();
        pic_url_list3 = new ArrayList<>();
        pic_url_list4 = new ArrayList<>();
        pic_url_list5 = new ArrayList<>();
        adId1 = new ArrayList<>();
        adId2 = new ArrayList<>();
        adId3 = new ArrayList<>();
        adId4 = new ArrayList<>();
        adId5 = new ArrayList<>();
        // Each ad row is split across five slots. A slot's picture list and id list grow together
        // only when that slot's picture is non-empty, so pic_listN and adIdN stay index-aligned.
        // pic_url_listN grows under the same condition, so it stays index-aligned as well.
        for (All_Ad_Bean.DataBean dataBean : data) {
            // Example: row A with pic1 "a" and an empty pic2, and row B with pic1 "b" and pic2
            // "c", give pic_list1 [a, b], adId1 [A.id, B.id], pic_list2 [c] and adId2 [B.id]. One
            // ad id can therefore sit in several slots.
            if (!TextUtils.isEmpty(dataBean.getPic1())) {
                pic_list1.add(dataBean.getPic1());
                adId1.add(dataBean.getId());
            }
            if (!TextUtils.isEmpty(dataBean.getPic1())) {
                pic_url_list1.add(dataBean.getPic1_url());
            }
            if (!TextUtils.isEmpty(dataBean.getPic2())) {
                pic_list2.add(dataBean.getPic2());
                adId2.add(dataBean.getId());
            }
            if (!TextUtils.isEmpty(dataBean.getPic2())) {
                pic_url_list2.add(dataBean.getPic2_url());
            }
            if (!TextUtils.isEmpty(dataBean.getPic3())) {
                pic_list3.add(dataBean.getPic3());
                adId3.add(dataBean.getId());
            }
            if (!TextUtils.isEmpty(dataBean.getPic3())) {
                pic_url_list3.add(dataBean.getPic3_url());
            }
            if (!TextUtils.isEmpty(dataBean.getPic4())) {
                pic_list4.add(dataBean.getPic4());
                adId4.add(dataBean.getId());
            }
            if (!TextUtils.isEmpty(dataBean.getPic4())) {
                pic_url_list4.add(dataBean.getPic4_url());
            }
            if (!TextUtils.isEmpty(dataBean.getPic5())) {
                pic_list5.add(dataBean.getPic5());
                adId5.add(dataBean.getId());
            }
            if (!TextUtils.isEmpty(dataBean.getPic5())) {
                pic_url_list5.add(dataBean.getPic5_url());
            }
        }
        // Each adapter receives the list objects themselves, which delAd later trims in place
        // before notifying.
        adapter1 = new MyAdapter(getActivity(), pic_list1, pic_url_list1);
        MyList_one.setAdapter(adapter1);
        adapter2 = new MyAdapter(getActivity(), pic_list2, pic_url_list2);
        MyList_two.setAdapter(adapter2);
        adapter3 = new MyAdapter(getActivity(), pic_list3, pic_url_list3);
        MyList_three.setAdapter(adapter3);
        adapter4 = new MyAdapter(getActivity(), pic_list4, pic_url_list4);
        MyList_four.setAdapter(adapter4);
        adapter5 = new MyAdapter(getActivity(), pic_list5, pic_url_list5);
        myList_five.setAdapter(adapter5);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Handles the two dialog buttons and the five slot headers, all registered with this
        // fragment as listener.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_ok:
                // The delete is sent with the id stored by the last long press. The dialog closes
                // right away, before any response arrives.
                delAd(delAdId);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tx_one:
                // A visible list is hidden with the down arrow shown; a hidden list is shown again
                // with the right arrow.
                if (show_one) {
                    MyList_one.setVisibility(View.GONE);
                    show_one = !show_one;
                    img_one.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_one.setVisibility(View.VISIBLE);
                    show_one = !show_one;
                    img_one.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_two:
                // Headers two to five toggle their own list, flag and arrow in the same way.
                if (show_two) {
                    MyList_two.setVisibility(View.GONE);
                    show_two = !show_two;
                    img_two.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_two.setVisibility(View.VISIBLE);
                    show_two = !show_two;
                    img_two.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_three:
                if (show_three) {
                    MyList_three.setVisibility(View.GONE);
                    show_three = !show_three;
                    img_three.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_three.setVisibility(View.VISIBLE);
                    show_three = !show_three;
                    img_three.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_four:
                if (show_four) {
                    MyList_four.setVisibility(View.GONE);
                    show_four = !show_four;
                    img_four.setImageResource(R.drawable.downarrow);
                } else {
                    MyList_four.setVisibility(View.VISIBLE);
                    show_four = !show_four;
                    img_four.setImageResource(R.drawable.rightarrow);
                }
                break;
            case R.id.tx_five:
                if (show_five) {
                    myList_five.setVisibility(View.GONE);
                    show_five = !show_five;
                    img_five.setImageResource(R.drawable.downarrow);
                } else {
                    myList_five.setVisibility(View.VISIBLE);
                    show_five = !show_five;
                    img_five.setImageResource(R.drawable.rightarrow);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            // With no network, as reported by NetWorkUtils, the spinner stops and the guard clears
            // at once without sending a request.
            if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                swipeLayout.setRefreshing(false);
                isRefresh = false;
                return;
            }
            if (userConfig.IsDL) {
                getAgentAd();
            } else {
                getAdData();
            }
            // The spinner stops after a fixed 2000 ms rather than on the response, so the request
            // may still be pending or may have finished earlier. The Handler posts to the thread
            // that called onRefresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                }
            }, 2000);
        }
    }

    /**
     * Builds one row per picture from two parallel lists. It keeps the references it is given, so
     * changes made to those lists show after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private List<String> pic_List = new ArrayList<>();
        private List<String> pic_url_List = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, List<String> pic_list, List<String> pic_url_list) {
            this.context = context;
            this.pic_List = pic_list;
            this.pic_url_List = pic_url_list;
        }

        @Override
        public int getCount() {
            // The row count follows the picture list; the link list has the same length.
            return pic_List.size();
        }

        @Override
        public Object getItem(int position) {
            return pic_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the ad id is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row view caches its two child views in a MyHolder via setTag,
            // and a recycled view reuses them through getTag.
            MyHolder myHolder = null;
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.single_ad_item, null);
                myHolder.image_View = (ImageView) convertView.findViewById(R.id.image_View);
                myHolder.tx_url = (TextView) convertView.findViewById(R.id.tx_url);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }
            String imga_url = pic_List.get(position);
            // The image and the link text are only set when the picture URL is non-empty.
            if (!TextUtils.isEmpty(imga_url)) {
                // Picasso loads the image asynchronously; RGB_565 uses 2 bytes per pixel instead
                // of 4, at the cost of transparency.
                Picasso.with(context).load(imga_url).config(Bitmap.Config.RGB_565).into(myHolder.image_View);
                try {
                    // The empty catch covers a link list without this position, leaving the row's
                    // text as it was.
                    myHolder.tx_url.setText("图片链接:" + pic_url_List.get(position));
                } catch (Exception e) {
                }
            }
            return convertView;
        }
    }

    /**
     * Per-row view cache stored as the row view's tag by MyAdapter.getView.
     */
    public class MyHolder {
        public ImageView image_View;
        public TextView tx_url;
    }
}
