/*
 * A form for creating a merchant. It collects a merchant name, app id, app key, phone and an
 * optional category, then sends them as a signed form post. On load it fetches category names into
 * meusList. Tapping the category field opens a bottom picker dialog; the picked name is held in
 * sj_meua_code and only reaches the field when the dialog's confirm button is pressed. Submitting
 * needs a name and a phone, and needs a category only when the category list came back non-empty.
 * On a success code the screen sets result 2 and closes shortly after.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.PickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadData looks views up with findViewById, so it only works after initViews has set the
 * add_sj_lay layout.
 */
public class Add_NewSJ_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView img_back;
    /**
     * 创建商家页面
     */
    private Add_NewSJ_Activity instance;
    private TextView ok;
    private AppActionImpl app;
    private EditText edit_sj_name, edit_tb_appId, edit_tb_appKey, edit_tb_pid, edit_phone;
    /**
     * The picker dialog most recently built by showMyDialog. It is replaced each time the picker
     * opens, and the confirm and cancel handlers dismiss whichever one is current.
     */
    private Dialog dialog;
    /**
     * 商家类型
     */
    private TextView sj_type;
    /**
     * 商家类型弹出窗口的确定
     */
    private TextView tx_ok;
    /**
     * 商家类型弹出窗口的取消
     */
    private TextView tx_cancle;
    /**
     * 百分比列表中选中的值
     */
    private String per_text = "";
    /**
     * 获取从服务器来的商家分类名称列表
     */
    private List<String> meusList = new ArrayList<>();
    private Gson gson;
    /**
     * 用来确定是商家类型列表id
     */
    private boolean idSj_meua;
    /**
     * 选中的商家类型
     */
    private String sj_meua_code;
    /**
     * Shared config singleton. Its SJlogin_name is sent as login_name and is also part of the
     * signed string in newSJData.
     */
    private UserConfig userConfig;
    private ArrayList<String> gradeAlldata;

    /**
     * Builds the network helper and the config and JSON objects, then sets the layout. No view
     * lookups happen here.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        userConfig = UserConfig.instance();
        gson = new Gson();
        setContentView(R.layout.add_sj_lay);
    }

    /**
     * Binds the views and click handlers, then starts the category fetch. Until its reply arrives
     * meusList is empty, so the category field shows the "no categories" toast and submitting does
     * not require a category.
     */
    @Override
    public void loadData() {
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        edit_sj_name = (EditText) findViewById(R.id.edit_sj_name);
        edit_tb_appId = (EditText) findViewById(R.id.edit_tb_appId);
        edit_tb_appKey = (EditText) findViewById(R.id.edit_tb_appKey);
        edit_tb_pid = (EditText) findViewById(R.id.edit_tb_pid);
        edit_phone = (EditText) findViewById(R.id.edit_phone);

        sj_type = (TextView) findViewById(R.id.sj_type);
        sj_type.setOnClickListener(this);
        /**
         * 获取商家分类列表
         */
        getSj_MeuaList();
    }

    /**
     * 获取商家分类列表
     */
    private void getSj_MeuaList() {

        // Only a reply with code 1 fills the list, appending each item's name in server order. An
        // empty data array leaves the list empty. A malformed item stops the loop but keeps the
        // names already added.
        app.GetSj_MeuaList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = dataArray.getJSONObject(i);
                                String name = obj.getString("name");
                                meusList.add(name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // On a network error the list stays empty, so the category field cannot be opened and
            // a category becomes optional on submit.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });


    }

    /**
     * One handler serves the page's back, submit and category views and also the picker dialog's
     * confirm and cancel buttons; it dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ok:
                String shangjiaName = edit_sj_name.getText().toString().trim();
                String appId = edit_tb_appId.getText().toString().trim();
                String appKey = edit_tb_appKey.getText().toString().trim();
                //推广位
                String pid = "";
                String phone = edit_phone.getText().toString().trim();
                // The category text is read from the TextView, which only the dialog's confirm
                // button fills.
                String sjtype = sj_type.getText().toString().trim();
                // Checks run name first, then phone. The first blank one shows a toast and stops
                // before any request is sent.
                if (TextUtils.isEmpty(shangjiaName)) {
                    Toast.makeText(instance, "请设置商家名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(instance, "请设置商家的联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A category is required only when categories were loaded. For example, with 3
                // names loaded and the field blank, a toast is shown and nothing is sent; with 0
                // names loaded, the request goes out with an empty cat_name.
                if (meusList.size() > 0) {
                    if (!TextUtils.isEmpty(sjtype)) {
                        //数据请求
                        newSJData(shangjiaName, appId, appKey, pid, phone, "", sjtype);
                    } else {
                        Toast.makeText(instance, "请设置商家类型", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    newSJData(shangjiaName, appId, appKey, pid, phone, "", sjtype);
                }

                break;
            case R.id.sj_type:
                //商家分类列表
                hideSoftWorldInput(edit_phone, true);
                // The picker opens only if the category fetch produced at least one name.
                if (meusList.size() > 0) {
                    // Marks the picker as the category picker, so selections go to sj_meua_code
                    // rather than per_text.
                    idSj_meua = true;
                    showMyDialog(meusList, idSj_meua);
                } else {
                    Toast.makeText(instance, "暂无商家分类", Toast.LENGTH_SHORT).show();
                }

                break;
            //商家类型弹出窗口确定按钮
            case R.id.tx_ok:
                // The dialog exists only once showMyDialog has run, which is also the only place
                // these buttons get their listener.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Only category-mode selections are copied into the visible field. The percentage
                // mode stores its value in per_text, and this handler does not touch it.
                if (idSj_meua) {
                    sj_type.setText(sj_meua_code);
                }

                break;
            case R.id.tx_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * 请求数据
     */
    private void newSJData(String shangjiaName, String appId, String appKey, String pid, String phone, String sjlevelString, String sjtype) {

        // The sign is the MD5 of "addTrader", then the login name, then Configure.sign_key, joined
        // in that order. For a login name L the hashed input is "addTrader" + L + sign_key.
        String data = userConfig.SJlogin_name;
        String signKey = "addTrader";
        String datas = Configure.sign_key;

        String join = signKey + data + datas;
        String sign = MD5.toMD5(join);
        // The commission parameter takes sjlevelString, which both calls in onClick pass as an
        // empty string.
        OkHttpUtils.post().url("http://203.0.113.10/api/Agent/addTrader")
                .addParams("phone", phone)
                .addParams("login_name", userConfig.SJlogin_name)
                .addParams("trader_name", shangjiaName)
                .addParams("commission", sjlevelString)
                .addParams("appId", appId)
                .addParams("appKey", appKey)
                .addParams("cat_name", sjtype)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String json) {
                        // The server msg is shown as a toast whatever the code. A body missing msg
                        // or code, or one that is not JSON, lands in the catch and shows nothing.
                        try {
                            JSONObject object = new JSONObject(json);

                            String msg = object.getString("msg");
                            int code = object.getInt("code");
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();

                            // On code 1 the activity sets result 2 and finishes 600 ms later
                            // through mhandler. Any other code leaves the form open for another
                            // try.
                            if (code == 1) {
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(2);
                                        instance.finish();
                                    }
                                }, 600);

                            }

                        } catch (Exception e) {
                        }
                    }
                });

    }


    /**
     * 商家类型列表
     */
    private void showMyDialog(List<String> list, boolean i) {

        // state chooses where picker selections are stored: true writes sj_meua_code (category),
        // false writes per_text (percentage).
        final boolean state = i;
        //获得Dialog布局
        RelativeLayout dialogRootVIew = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog_sel_num, null);
        dialog = new AlertDialog.Builder(instance).create();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would overwrite anything set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(dialogRootVIew);
        /**
         * 取消
         */
        tx_cancle = (TextView) dialogRootVIew.findViewById(R.id.tx_cancle);
        /**
         * 确定
         */
        tx_ok = (TextView) dialogRootVIew.findViewById(R.id.tx_ok);
        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);
        PickerView pickvieww = (PickerView) dialogRootVIew.findViewById(R.id.picker);


        // The fallback list is used only in percentage mode with no list given. It builds 101
        // entries, "0%" through "100%".
        if (!state && (list == null || list.size() == 0)) {
            list = new ArrayList<>();
            for (int i2 = 0; i2 <= 100; i2++) {
                list.add(i2 + "%");
            }
        }

        pickvieww.setData(list);
        pickvieww.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                if (state) {
                    sj_meua_code = text;
                } else {
                    per_text = text;
                }

            }
        });

        // Preselects index 1 when there are at least two entries, for example the second category
        // name or "1%". A single-entry list gets index 0.
        if (list.size() > 1) {
            pickvieww.setSelected(1);
        } else {
            pickvieww.setSelected(0);
        }

        Window window = dialog.getWindow();
        // With bottom gravity, params.y raises the dialog 40 pixels above the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 40;
        window.setAttributes(params);
        //修改动画
        window.setWindowAnimations(R.style.DataSheetAnimation);//添加动画

    }
}
