/*
 * Lets the user pick phone numbers from the device contacts into a list that is posted to the
 * server. Contacts come from ContactDB as a letter list, a letter-to-position map and the
 * contacts. The right-hand letter bar jumps through them, and the search widget narrows the shown
 * list. Numbers already saved on the server are loaded into map_all at start. Each add, remove or
 * dialog confirmation edits map_all, keyed by phone with the name as value, and rebuilds the shown
 * lists from it. The finish button posts the chosen pairs and closes the screen on code 1.
 */
package com.teldedex.youqisheng.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.Add_Phone_Adapter;
import com.teldedex.youqisheng.adapter.Add_Phone_Dialog_Adapter;
import com.teldedex.youqisheng.adapter.Phone_Sel_Adapter;
import com.teldedex.youqisheng.base.Http_Request;
import com.teldedex.youqisheng.custom.Search_Phone;
import com.teldedex.youqisheng.entity.Phone_Bean;
import com.teldedex.youqisheng.entity.getFriend_Bean;
import com.teldedex.youqisheng.listener.ContactSearchListener;
import com.teldedex.youqisheng.net.Api;
import com.teldedex.youqisheng.tools.Contact;
import com.teldedex.youqisheng.tools.ContactDB;
import com.teldedex.youqisheng.ui.ContactView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Attention_activity extends NewBaseActivity implements ContactSearchListener, Add_Phone_Adapter.PhoneSel, Add_Phone_Dialog_Adapter.PhoneSel_Dialog,
        Phone_Sel_Adapter.DelCallback {

    private Gson mGson;
    private List<String> list_str; // list中记录首字母位置
    /**
     * Letter to list position, taken from os[1]; the letter bar looks up the scroll position here.
     */
    private Map<String, Integer> ints;
    /**
     * Holds ContactDB's result as three slots: [0] the letter list, [1] the letter-to-position
     * map, [2] the contacts; setAbcAdapter never leaves it null.
     */
    private Object[] os;
    private List<Contact> Contactlists;
    private Search_Phone contacts_search;
    private ListView contactsList; // list视图
    private ContactView contacts_abc; // 右侧字母表
    private View contentView;
    private PopupWindow popupWindow;
    private ListView listview_check;
    private Add_Phone_Dialog_Adapter car_adapter;
    private TextView tx_recharge_log;
    private LinearLayout lin_sel;
    private Add_Phone_Adapter adapter;
    private String is_open;
    private Attention_activity instance;
    /**
     * Contacts currently shown; a separate list so search can clear and refill it while
     * Contactlists keeps all contacts.
     */
    private List<Contact> list_adapter;
    private Phone_Sel_Adapter sel_adapter;
    /**
     * phone_list and name_list are parallel: index i of each comes from the same map_all entry,
     * rebuilt by getData_map.
     */
    private List<String> phone_list = new ArrayList<>();
    private List<String> name_list = new ArrayList<>();
    /**
     * Numbers and names saved on the server, filled by getData_map_Ser after the friend list
     * loads.
     */
    private List<String> sel_phone_list = new ArrayList<>();
    private List<String> sel_name_list = new ArrayList<>();
    /**
     * Size of map_all at the last getData_map; passed with allow_num to the adapters.
     */
    private int all_size;
    /**
     * Numbers unticked in the open dialog; removed from map_all on ok and cleared each time a
     * dialog opens.
     */
    private List<String> remove_phone = new ArrayList<>();
    /**
     * All chosen numbers, phone to contact name; a number appears once, and adding it again only
     * overwrites its name.
     */
    private HashMap<String, String> map_all = new HashMap<>();
    /**
     * Numbers ticked in the open dialog for the contact named name_dialog.
     */
    private HashMap<String, String> map_dialog = new HashMap<>();
    private String name_dialog;
    /**
     * Stays -1 when Api.allow_num is empty, otherwise takes its integer value in initView.
     */
    private int allow_num=-1;
    @Override
    protected int getLayoutId() {
        // instance and mGson are set here, so code using them relies on this method running first.
        instance = this;
        mGson = new Gson();
        return R.layout.attention_lay;
    }

    @Override
    protected void initView() {

        if (!TextUtils.isEmpty(Api.allow_num)){
            allow_num= Integer.valueOf(Api.allow_num);
        }

        contacts_search = (Search_Phone) find_ViewById(R.id.contacts_search);
        contacts_search.setContacts(this);

        contactsList = (ListView) find_ViewById(R.id.contactsList);
        contacts_abc = (ContactView) find_ViewById(R.id.contacts_abc);

        ImageView img_back = (ImageView) find_ViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        lin_sel = (LinearLayout) find_ViewById(R.id.lin_sel);
        listview_check = (ListView) find_ViewById(R.id.listview_check);
        // The selected-numbers panel calls back into del_num when an entry is deleted.
        sel_adapter = new Phone_Sel_Adapter(instance);
        sel_adapter.setDelCallback(this);
        listview_check.setAdapter(sel_adapter);
        tx_recharge_log = (TextView) find_ViewById(R.id.tx_recharge_log);
        tx_recharge_log.setOnClickListener(this);


        Contactlists = new ArrayList<>();
        list_adapter = new ArrayList<>();

        // The contact adapter is built before the server request starts, so the response can push
        // the saved numbers into it.
        loadContactsAdapter();

        initListener();
        getData_From_Ser();
    }


    private void getData_From_Ser() {
        Http_Request.post_Data("Usertxb", "getUserFriend", new Http_Request.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (map_all == null) {
                        return;
                    }
                    int code = jsonObject.getInt("code");
                    // Only code 1 with a non-empty data list touches map_all; any other code shows
                    // the server's msg, and network errors are ignored.
                    if (code == 1) {
                        getFriend_Bean friend_bean = mGson.fromJson(response, getFriend_Bean.class);
                        List<getFriend_Bean.DataBean> data = friend_bean.getData();
                        if (data != null && data.size() > 0) {
                            for (getFriend_Bean.DataBean dataBean : data) {
                                // Keyed by phone, so a number listed twice keeps the last name.
                                map_all.put(dataBean.getPhone(), dataBean.getName());
                            }
                            getData_map_Ser();
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {

            }
        });
    }

    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_cancle:
                //取消
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ok:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Numbers unticked in the dialog are removed first, then the dialog's ticked
                // numbers are merged in, so a number unticked and then re-ticked ends up kept.
                if (remove_phone.size() > 0) {
                    for (String num : remove_phone) {
                        map_all.remove(num);
                    }
                }
                map_all.putAll(map_dialog);
                getData_map();
                break;
            case R.id.tx_recharge_log:
                // Posts only when at least one number is chosen; each Phone_Bean pairs
                // phone_list[i] with name_list[i].
                if (phone_list.size() > 0) {
                    List<Phone_Bean> list_bean = new ArrayList<>();
                    for (int i = 0; i < phone_list.size(); i++) {
                        list_bean.add(new Phone_Bean(phone_list.get(i), name_list.get(i)));
                    }
                    postData(list_bean);

                } else {
                    toast("请先选择电话白名单");
                }
            default:
                break;
        }
    }

    private void postData(List<Phone_Bean> list_bean) {
        HashMap<String, String> map = new HashMap<>();
        // The whole list goes as one JSON array string in the friend_phone field.
        map.put("friend_phone", mGson.toJson(list_bean));
        Http_Request.post_Data("Usertxb", "addUserFriend", map, new Http_Request.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's msg is shown whatever the code; only code 1 closes the screen.
                    toast(jsonObject.getString("msg"));
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                       finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {

            }
        });

    }

    /**
     * 填充联系人列表
     */
    private void loadContactsAdapter() {
        // Code 0 makes setAbcAdapter reload from ContactDB.
        setAbcAdapter(0);
        if (os != null) {
            // os is non-null here because setAbcAdapter fills it with empty collections when the
            // database returns nothing.
            Contactlists = (List<Contact>) os[2];
        }
        list_adapter.addAll(Contactlists);

        adapter = new Add_Phone_Adapter(instance, list_adapter, ints); // 自定义的adapter
        adapter.setCallBack(this);
        if (contactsList != null) {
            contactsList.setAdapter(adapter); // 设置listView的适配器
        }

        contacts_search.setContactsLists(Contactlists);
    }

    private void setAbcAdapter(int code) {
        if (code == 0) {
            // 获取联系人数据
            os = ContactDB.Instance().getAllOb();
        }
        // An empty three-slot array keeps the casts below and the letter-bar lookups working when
        // ContactDB returns null.
        if (os == null) {
            os = new Object[3];
            os[0] = new LinkedList<String>();
            os[1] = new HashMap<String, Integer>();
            os[2] = new LinkedList<Contact>();
        }
        ints = (Map<String, Integer>) os[1];
        list_str = (List<String>) os[0];
        if (contacts_abc != null) {
            contacts_abc.setData(ints);
        }
    }


    @Override
    public void search(List<Contact> contacts_name) {
        // Refilled in place rather than replaced, since the adapter was built with this list.
        list_adapter.clear();
        list_adapter.addAll(contacts_name);
        adapter.notifyDataSetChanged();
    }

    /**
     * 右侧字母列表的点击事件
     */
    public void initListener() {

        contacts_abc.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // * getMetaState:获取触发事件期间控制键（ALT/SHIFT键）的状态。
                try {
                    if (event.getMetaState() == 0) {
                        int h = contacts_abc.getHeight();
                        // 计算高度
                        h = h % 27 == 0 ? h / 27 : h / 27 + 1;
                        float y = event.getY();
                        // i is the 1-based cell under the touch: with h = 20, y = 45 gives 45 / 20
                        // + 1 = 3.25, so i = 3, while y = 40 falls exactly on a boundary and gives
                        // 2.
                        int i = (int) (y % h == 0 ? y / h : y / h + 1);
                        // 字母表就27个
                        i = i > 27 ? 27 : i < 0 ? 0 : i;

                        // A touch at the very top yields i = 0 and the substring throws; the catch
                        // below drops that and any other error, and the touch is still consumed.
                        String s = contacts_abc.str.substring(i - 1, i);
                        // # jumps to the first row.
                        if ("#".equals(s)) {
                            contactsList.setSelection(0);
                            return true;
                        }
                        // Letters with no contacts are ignored; @ is looked up under the key #.
                        if (list_str.contains(s)) {
                            if ("@".equals(s)) {
                                s = "#";
                            }

                            int position = ints.get(s);
                            contactsList.setSelection(position);
                        }

                    }

                } catch (Exception e) {

                }
                return true;
            }
        });
    }

    @Override
    public void setPhone(List<String> list, String name) {
        name_dialog = name;
        showPopwindow(list, name);

    }


    @Override
    public void addPhone(int position) {
        // position indexes list_adapter, so it refers to the row as shown after any search filter.
        Contact contact = list_adapter.get(position);
        if (contact != null) {
            String phone = contact.num;
            String name = contact.name;
            map_all.put(phone, name);
            getData_map();
        }
    }

    @Override
    public void cutPhone(int position) {
        Contact contact = list_adapter.get(position);
        if (contact != null) {
            String phone = contact.num;
            map_all.remove(phone);
            getData_map();
        }
    }

    /***
     * map中获得
     */
    private void getData_map() {
        // Rebuilt from scratch on each change; the order follows HashMap iteration, not the order
        // numbers were picked, but both lists stay aligned.
        phone_list.clear();
        name_list.clear();
        all_size = map_all.size();
        if (!map_all.isEmpty()) {
            Set<String> keySet = map_all.keySet();
            for (String key : keySet) {
                String name = map_all.get(key);
                phone_list.add(key);
                name_list.add(name);
            }
        }
        if (adapter != null) {
            adapter.setData(phone_list, name_list, all_size,allow_num);
            adapter.notifyDataSetChanged();
        }
        // The panel shows the current picks, while sel_phone_list, the numbers saved on the
        // server, is passed alongside.
        update_list(phone_list, name_list, sel_phone_list);
    }

    /***
     * map中获得
     */
    private void getData_map_Ser() {
        if (!map_all.isEmpty()) {
            Set<String> keySet = map_all.keySet();
            for (String key : keySet) {
                String name = map_all.get(key);
                sel_phone_list.add(key);
                sel_name_list.add(name);
            }
        }
        if (adapter != null) {
            adapter.ser_Data(sel_phone_list, sel_name_list, all_size,allow_num);
            adapter.notifyDataSetChanged();
        }
        update_list(sel_phone_list, sel_name_list, sel_phone_list);

    }

    private void update_list(List<String> list, List<String> list_name, List<String> list_phone) {
        // With picks, the panel shows and the button reads 完成(n), e.g. 完成(3) for three numbers;
        // with none, the panel hides and its adapter keeps its old data.
        if (list.size() > 0) {
            lin_sel.setVisibility(View.VISIBLE);
            if (sel_adapter != null) {
                sel_adapter.setData(list, list_name, list_phone);
                sel_adapter.notifyDataSetChanged();
            }
        } else {
            lin_sel.setVisibility(View.GONE);
        }
        if (list.size() > 0) {
            tx_recharge_log.setText("完成" + "(" + list.size() + ")");
        } else {
            tx_recharge_log.setText("完成");
        }
    }

    private void showPopwindow(List<String> list, String name) {
        // Each dialog starts with no pending removals and with map_dialog holding the numbers
        // already chosen for this name.
        remove_phone.clear();
        List<String> nums = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Needs name_dialog set first; setPhone assigns it before calling here.
        getData_from_map();

        if (!map_dialog.isEmpty()) {
            Set<String> keySet = map_dialog.keySet();
            for (String key : keySet) {
                String name_dialog = map_dialog.get(key);
                nums.add(key);
                names.add(name_dialog);
            }
        } else {
            nums.clear();
            names.clear();
        }
        contentView = LayoutInflater.from(instance).inflate(
                R.layout.add_dialog, null);
        ListView listview_added = (ListView) contentView.findViewById(R.id.listview);

        // The dialog adapter reports ticks through addPhone_dialog and cutPhone_dialog; nothing
        // reaches map_all until ok.
        car_adapter = new Add_Phone_Dialog_Adapter(instance, list, name, nums, names,sel_phone_list,all_size,allow_num);
        car_adapter.setCallBack(this);
        listview_added.setAdapter(car_adapter);

        final TextView tx_cancle = (TextView) contentView.findViewById(R.id.tx_cancle);
        TextView ok = (TextView) contentView.findViewById(R.id.ok);
        tx_cancle.setOnClickListener(this);
        ok.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 弹出时背景变暗
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the whole activity window to 40% while the popup shows; onDismiss restores full
        // opacity whether it closes by cancel, ok or an outside touch.
        lp.alpha = 0.4f;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 设置popwindow出现和消失动画
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        // 设置popwindow显示位置

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void getData_from_map() {
        map_dialog.clear();
        if (!map_all.isEmpty()) {
            Set<String> keySet = map_all.keySet();
            for (String key : keySet) {
                String value = map_all.get(key);
                // Matches on name, so two contacts with the same name share their chosen numbers
                // in the dialog.
                if (name_dialog.equals(value)) {
                    map_dialog.put(key, value);
                }
            }
        }
    }


    @Override
    public void addPhone_dialog(String phone, String name_key, boolean is_checked) {
        map_dialog.put(phone, name_key);

    }

    @Override
    public void cutPhone_dialog(String phone, String name_key) {
        map_dialog.remove(phone);
        // Recorded so ok can drop it from map_all, since map_dialog alone would no longer mention
        // it.
        remove_phone.add(phone);

    }

    @Override
    public void del_num(String phone, String name) {
        // Deleting from the selected panel bypasses the dialog and updates map_all at once.
        map_all.remove(phone);
        getData_map();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The maps are set to null here; the friend list callback checks for this before using
        // them.
        if (map_dialog != null) {
            map_dialog = null;
        }
        if (map_all != null) {
            map_all = null;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
