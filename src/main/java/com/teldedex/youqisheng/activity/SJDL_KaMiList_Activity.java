/*
 * Lists cards and applies batch freeze and unfreeze for the logged-in account, filtered by a start
 * and end card number plus three dropdown choices: face-value type, card state and, for accounts
 * with IsDL set, a merchant. Each dropdown writes its choice into card_zl, card_type or sjid, and
 * every request sends those fields along with the card-number range read from the inputs. A query
 * clears the adapter, resets page to 1 and appends the server's rows. A successful batch freeze or
 * unfreeze re-runs that query through refreData. Each card row that is not yet activated opens a
 * dialog that sends that card's number and password with a phone number.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.entity.CardSearchBean;
import com.teldedex.youqisheng.entity.DL_SJListBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SJDL_KaMiList_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous callbacks can use it as the Context for toasts,
     * adapters and the inflater.
     */
    private SJDL_KaMiList_Activity instance;
    private ImageView img_back;
    private TextView sel_type,state_sel,all_num,tx_chaxun,tx_dongj_all,tx_jied_all,shangjia_ok;
    /**
     * Filled in initViews in a fixed order, because showPopuWindow turns the chosen position, not
     * the text, into the request code.
     */
    private List<String> typeList=new ArrayList<>();
    private List<String> stateList=new ArrayList<>();
    private My_listviewAdapter adapter;
    private MyList my_listview;
    private Gson gson;
    /**
     * Page number and page size sent with each card search; every new query resets page to 1.
     */
    private int page=1,page_size=30;
    private String edit_start_code="";
    /**
     * Sent as card_type; 1 is the code for the first state entry, so the default matches the first
     * choice.
     */
    private int card_type = 1;
    /**
     * Sent as card_zl; 0 is the code for the first type entry.
     */
    private int card_zl = 0;
    private LinearLayout lin_search_result,lin_sj_sel,lin_dongjie_sel;
    private String edit_end_code="";
    private AppActionImpl app;
    private UserConfig userconfig;
    private EditText edit_start_cardnum,edit_end_cardnum,edit_phone;
    private PopupWindow popupWindow;
    private ScrollView scroll_view;
    private AlertDialog dialog;
    private TextView tx_sj_sel;
    /**
     * Merchant labels for the dropdown; kept index-aligned with sjListID so a chosen position
     * gives the matching ID.
     */
    private List<String> sjList=new ArrayList<>();
    private List<String> sjListID=new ArrayList<>();
    /**
     * Merchant ID sent with search, freeze and unfreeze; it stays the empty string until a
     * merchant is picked.
     */
    private String sjid="";

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Everything here runs before any view exists; loadData's findViewById calls need the
        // layout set at the end of this method.
        instance = this;
        userconfig=UserConfig.instance();
        gson=new Gson();
        app = new AppActionImpl(instance);
        // Positions 0, 1 and 2 map to card_zl 0, 3 and 4 in showPopuWindow.
        typeList.add("普通面值");
        typeList.add("现金");
        typeList.add("混合");
        // Positions 0 and 1 map to card_type 1 and 3 in showPopuWindow.
        stateList.add("未激活");
        stateList.add("已冻结");
        setContentView(R.layout.kami_list);
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        sel_type = (TextView) findViewById(R.id.sel_type);
        sel_type.setOnClickListener(this);
        state_sel = (TextView) findViewById(R.id.state_sel);
        state_sel.setOnClickListener(this);
        tx_chaxun = (TextView) findViewById(R.id.tx_chaxun);
        tx_chaxun.setOnClickListener(this);
        all_num = (TextView) findViewById(R.id.all_num);
        tx_dongj_all = (TextView) findViewById(R.id.tx_dongj_all);
        tx_dongj_all.setOnClickListener(this);
        tx_jied_all = (TextView) findViewById(R.id.tx_jied_all);
        tx_jied_all.setOnClickListener(this);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        lin_sj_sel = (LinearLayout) findViewById(R.id.lin_sj_sel);
        lin_dongjie_sel = (LinearLayout) findViewById(R.id.lin_dongjie_sel);
        // The merchant and freeze rows are shown only for IsDL accounts. Because of that,
        // tx_sj_sel is looked up and given a listener only here, so its onClick case is reachable
        // only in that mode.
        if(userconfig.IsDL){
            lin_sj_sel.setVisibility(View.VISIBLE);
            lin_dongjie_sel.setVisibility(View.VISIBLE);
            tx_sj_sel = (TextView) findViewById(R.id.tx_sj_sel);
            tx_sj_sel.setOnClickListener(this);
        }else{
            lin_sj_sel.setVisibility(View.GONE);
            lin_dongjie_sel.setVisibility(View.GONE);
        }

        lin_search_result = (LinearLayout) findViewById(R.id.lin_search_result);
        edit_start_cardnum = (EditText) findViewById(R.id.edit_start_cardnum);
        edit_end_cardnum = (EditText) findViewById(R.id.edit_end_cardnum);
        my_listview = (MyList) findViewById(R.id.my_Listview);
        // One adapter lives for the whole activity; searches clear and refill it rather than
        // replacing it.
        adapter = new My_listviewAdapter(instance);
        my_listview.setAdapter(adapter);
        // The merchant list is fetched once, so the merchant dropdown stays empty until this
        // request has come back.
        if(userconfig.IsDL){
            getAllSJList();
        }

    }

    private void getAllSJList() {
        // Fetches the merchants under the logged-in login name, passing empty strings for the
        // other three arguments. Only a response with code 1 and at least one entry fills the
        // dropdown; other codes, empty data and network errors leave it empty without a message.
        app.getTrader(userconfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code=response.getInt("code");
                    if(code==1){
                        DL_SJListBean  dlSjListBean = new Gson().fromJson(response.toString(), DL_SJListBean.class);
                        List<DL_SJListBean.DataBean> data = dlSjListBean.getData();
                        if(data.size()>0){
                            initAllSJ(data);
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
     * Adds a "未选择" placeholder with an empty ID first, so picking position 0 sets sjid back to the
     * empty string it starts with. Every merchant then adds one label and one ID at the same
     * index, so both lists stay the same length. For example, two merchants give three entries,
     * and position 2 gives the second merchant's ID. Both lists are only added to, so calling this
     * twice would repeat the entries.
     */
    private void initAllSJ(List<DL_SJListBean.DataBean> data) {
        sjList.add("未选择");
        sjListID.add("");
        for(DL_SJListBean.DataBean bean:data){
            sjListID.add(bean.getId());
            sjList.add("商家:"+bean.getNick_name()+"  ID:"+bean.getId());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.img_back:
                finish();
                break;
            case  R.id.sel_type:
                // The popup is made as wide as the view that opened it. The number passed in (1, 2
                // or 3) tells the item listener which field to set.
                int sel_typeWidth = sel_type.getWidth();
                showPopuWindow(sel_typeWidth,typeList,1,sel_type);
                break;
            case  R.id.state_sel:
                int state_selWidth = state_sel.getWidth();
                showPopuWindow(state_selWidth,stateList,2,state_sel);
                break;
            // The range is read from the inputs when the button is pressed, and rows are cleared
            // before the request, so results from an earlier query never mix with the new ones.
            case  R.id.tx_chaxun:
                edit_start_code = edit_start_cardnum.getText().toString().trim();
                edit_end_code = edit_end_cardnum.getText().toString().trim();
                page=1;
                if(adapter!=null){
                    adapter.clean();
                    adapter.notifyDataSetChanged();
                }
                getDataSearch(edit_start_code,edit_end_code);
                break;
            // Freeze and unfreeze read the range fresh into the fields, because frozenAll and
            // unfrozenAll send the fields, not parameters.
            case  R.id.tx_dongj_all:
                edit_start_code=edit_start_cardnum.getText().toString().trim();
                edit_end_code=edit_end_cardnum.getText().toString().trim();
                frozenAll();
                break;
            case  R.id.tx_jied_all:
                edit_start_code=edit_start_cardnum.getText().toString().trim();
                edit_end_code=edit_end_cardnum.getText().toString().trim();
                unfrozenAll();
                break;
            case  R.id.tx_sj_sel:
                int tx_sj_selWidth = tx_sj_sel.getWidth();
                showPopuWindow(tx_sj_selWidth,sjList,3,tx_sj_sel);
                break;
        }
    }

    /**
     * Does the same reset and search as the query button, so it reloads page 1 with whatever the
     * inputs hold now; it is used after a successful batch change.
     */
    public void refreData(){
        edit_start_code = edit_start_cardnum.getText().toString().trim();
        edit_end_code = edit_end_cardnum.getText().toString().trim();
        page=1;
        if(adapter!=null){
            adapter.clean();
            adapter.notifyDataSetChanged();
        }
        getDataSearch(edit_start_code,edit_end_code);
    }
    private void frozenAll() {
        // Sends the current range and the three filter fields. The server's msg is always shown,
        // and only code 1 reloads the list, so a refused change leaves the old rows on screen. A
        // response without msg throws before the code is checked, so nothing reloads. Network
        // errors are ignored.
        app.frozenAll(userconfig.SJlogin_name, edit_start_code, edit_end_code, card_type, card_zl,sjid, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("msg");
                            Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
                            int code = response.getInt("code");
                            if (code == 1) {
                               refreData();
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

    private void unfrozenAll() {
        // Same flow as frozenAll against the unfreeze call: the msg is always shown, and the list
        // is reloaded only on code 1.
        app.unfrozenAll(userconfig.SJlogin_name, edit_start_code, edit_end_code, card_type, card_zl, sjid, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("msg");
                            Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
                            int code = response.getInt("code");
                            if (code == 1) {
                                refreData();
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
    private void getDataSearch(String edit_start_code, String edit_end_code) {
        // Parameters shadow the fields of the same names, though the caller always passes those
        // fields. The filters card_type, card_zl and sjid come from the fields directly.
        app.getCardSearch(userconfig.SJlogin_name, page, page_size, edit_start_code, edit_end_code, card_type, card_zl, sjid, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            // The count label is updated whenever total is present, even when code
                            // is not 1, so it can show a count while the result area is hidden.
                            if (response.has("total")) {
                                int total= response.getInt("total");
                                all_num.setText("数量: " + total);
                            }
                            if (code == 1) {
                                lin_search_result.setVisibility(View.VISIBLE);
                                CardSearchBean cardSearchBean = gson.fromJson(response.toString(), CardSearchBean.class);
                                List<CardSearchBean.DataBean> list = cardSearchBean.getData();
                                // Rows are appended, not replaced. Clearing is the caller's job,
                                // which is why refreData and the query button call clean first.
                                if (list != null && list.size() > 0) {
                                    adapter.addList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // Only a first-page load scrolls the result area into view. The
                                // 300 ms delay lets the just-shown layout be measured first,
                                // because getTop on a view not yet laid out would give an old
                                // position.
                                if(page==1){
                                    Handler handler=new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int top = lin_search_result.getTop();
                                            scroll_view.scrollTo(0,top);
                                        }
                                    },300);
                                }
                            } else {
                                // Any code other than 1 hides the result area and shows the
                                // server's msg briefly.
                                lin_search_result.setVisibility(View.GONE);
                                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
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

    private void showPopuWindow(int width, final List<String> list, final int type, View view) {
        // Ignores the tap while a popup is already showing, so a second popup never opens over the
        // first.
        if(popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.meua_sel_state_list, null);
        ListView listview = (ListView) linearLayout.findViewById(R.id.meua_list);
        // A new adapter is built for every popup. It keeps a reference to the passed list, so it
        // shows whatever entries that list holds at this moment.
        Meua_State_Adapter adapter = new Meua_State_Adapter(instance);
        adapter.addList(list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type 1 sets the face-value filter, type 2 the state filter, and anything else
                // the merchant. For example, picking position 1 in the type popup sets card_zl to
                // 3; position 1 in the state popup sets card_type to 3.
                String state = list.get(position);
                if(type==1){
                    sel_type.setText(state);
                    switch (position){
                        case 0:
                            card_zl=0;
                            break;
                        case 1:
                            card_zl=3;
                            break;
                        case 2:
                            card_zl=4;
                            break;
                    }

                }else if(type==2){
                    state_sel.setText(state);
                    switch (position){
                        case 0:
                            card_type=1;
                            break;
                        case 1:
                            card_type=3;
                            break;
                    }
                }else{
                    tx_sj_sel.setText(state);
                    // Works because sjListID is index-aligned with sjList, which is the list this
                    // popup shows for type 3.
                    sjid = sjListID.get(position);
                }
                // popupWindow is assigned below, before the popup appears, so it is set by the
                // time any item can be tapped.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(linearLayout, width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable PopupWindow with a background drawable closes on an outside touch or back
        // press, which is what lets the guard at the top clear.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
    }
    /**
     * Public so code outside this class can close an open dropdown; it does nothing when none has
     * been created.
     */
    public void popupWindowHide() {
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    /**
     * Builds a new dialog for each tap and stores it in dialog; initDialog repoints edit_phone and
     * shangjia_ok at this dialog's views. The window content is replaced after show(), so the
     * inflated recharge layout is what appears.
     */
    private void showMyDialog(final String card_num, final String card_pwd) {
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.recharge_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        dialog = builder.create();
        EditText viewText = new EditText(instance);
        dialog.setView(viewText);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(linearLayout);
        initDialog(linearLayout);
        shangjia_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=edit_phone.getText().toString().trim();
                // An empty or whitespace-only phone number stops here with a prompt, and nothing
                // is sent.
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(instance,"请输入手机号码...",Toast.LENGTH_SHORT).show();
                    return;
                }
                 // Disabled so another tap cannot send a second request; both callbacks turn it
                 // back on.
                 shangjia_ok.setEnabled(false);
                 recharge_card(phone,card_num,card_pwd);
            }
        });
    }

    private void recharge_card(String phone, String card_num, String card_pwd) {
        // Sends the phone number with the card number and password from the tapped row. The
        // server's msg is shown whatever the code. The dialog is dismissed right after the request
        // is queued, not when the answer arrives.
        app.RechargeToUser(userconfig.SJlogin_name, phone, card_num, card_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    Toast.makeText(instance,msg,Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               shangjia_ok.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shangjia_ok.setEnabled(true);
            }
        });
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    private void initDialog(RelativeLayout linearLayout) {
        edit_phone = (EditText) linearLayout.findViewById(R.id.edit_phone);
        shangjia_ok = (TextView) linearLayout.findViewById(R.id.shangjia_ok);
    }

    /**
     * Row adapter for search results. Its list only grows through addList and empties through
     * clean; each caller must call notifyDataSetChanged afterwards.
     */
    public class My_listviewAdapter extends BaseAdapter{
        private Context context;
        private List<CardSearchBean.DataBean>  beanList=new ArrayList<>();

        public My_listviewAdapter(Context context) {
            this.context = context;
        }
        public void addList(List<CardSearchBean.DataBean>  list){
            beanList.addAll(list);
        }
        public void clean(){
            beanList.clear();
        }
        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the MyHolder kept in the tag, so the child views are looked
         * up only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder=null;
            if(convertView==null){
                holder=new MyHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.card_search_item,null);
                holder.tx_card_num = (TextView) convertView.findViewById(R.id.tx_card_num);
                holder.tx_card_pwd = (TextView) convertView.findViewById(R.id.tx_card_pwd);
                holder.tx_card_price = (TextView) convertView.findViewById(R.id.tx_card_price);
                holder.card_pay=(TextView)convertView.findViewById(R.id.card_pay);
                convertView.setTag(holder);
            }else{
                holder= (MyHolder) convertView.getTag();
            }
            final CardSearchBean.DataBean bean = beanList.get(position);
            if(bean!=null){
                holder.tx_card_num .setText(bean.getCard_num());
                holder.tx_card_pwd.setText(bean.getCard_pwd());
                String baoyue = bean.getBaoyue();
                String price = bean.getPrice();
                // baoyue "2" shows the price followed by "元话费" and "3" followed by "元现金"; any
                // other value shows the bare price. For example, price "50" with baoyue "3"
                // becomes "50元现金". A null baoyue or is_actived would throw here.
                if(baoyue.equals("2")){
                    price = price+"元话费";
                }else if(baoyue.equals("3")){
                    price = price+"元现金";
                }
                holder.tx_card_price.setText(price);
                String is_actived = bean.getIs_actived();
                // Only is_actived "0" shows the recharge button. Its listener is set again on
                // every bind because rows are recycled; the new listener captures this row's bean,
                // so an old listener could otherwise act on another card.
                if(is_actived.equals("0")){
                    holder.card_pay.setVisibility(View.VISIBLE);
                    holder.card_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String card_num = bean.getCard_num();
                            String card_pwd = bean.getCard_pwd();
                            showMyDialog(card_num,card_pwd);
                        }
                    });
                }else{
                    holder.card_pay.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a result row's four text views so getView does not look them up on every bind.
     */
    public class MyHolder{
        public TextView tx_card_num ,tx_card_pwd,tx_card_price,card_pay;
    }

    /**
     * Dropdown adapter. addList must be called before it is attached, since getCount reads list
     * and would throw on null.
     */
    public class Meua_State_Adapter extends BaseAdapter{
        private Context context;
        private List<String> list;

        public Meua_State_Adapter(Context context) {
            this.context = context;
        }
        public void addList(List<String> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.meua_sel_list,null);
                holder.tx_all = (TextView) convertView.findViewById(R.id.tx_all);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            String s = list.get(position);
            holder.tx_all.setText(s);
            return convertView;
        }
    }

    /**
     * Caches a dropdown row's text view.
     */
    public class ViewHolder{
        public TextView tx_all;
    }
}
