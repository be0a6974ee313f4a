/*
 * Edits one merchant record passed in through the "DataBean" extra. loadData fills the form from
 * it and fetches the merchant category names. Tapping the type field opens a bottom picker dialog
 * of those names, and the confirm button posts the edited fields with an MD5 signature. The
 * activity is the click listener both for its own views and for the dialog's buttons, which all
 * share one onClick switch, while idSj_meua, sj_meua_sel and dialog carry the picker's state back
 * to it. A successful save returns result code 2 and closes the screen.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.DL_SJListBean;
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

public class Edit_SJMsg_Activty extends BaseActivity implements
        View.OnClickListener {
    private Edit_SJMsg_Activty instance;
    private ImageView img_back;
    private EditText edit_sj_name, edit_phone, edit_tb_appId, edit_tb_appKey, edit_tb_pid;
    private DL_SJListBean.DataBean bean;
    private UserConfig user;
    private TextView ok, tx_ok, tx_cancle, edit_more;
    private String sj_meua_code, sj_meua_sel, sj_phone, appid, appkey, trader_id, trader_code;
    private ArrayList<String> gradeAlldata;
    private String per_text = "", commission = "";
    private TextView sj_type;
    /**
     * Category names from the server; the list is empty until the request returns, and both the
     * save check and the picker depend on whether it has entries.
     */
    private List<String> meusList = new ArrayList();
    /**
     * Set to true before the category picker opens; it tells the tx_ok branch to copy the picked
     * category into the form.
     */
    private boolean idSj_meua;



    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.edit_sj_msg);
        user = UserConfig.instance();
        // Null when the extra is absent; the form then stays empty, but the save request still
        // reads the bean's id, so callers are expected to pass it.
        bean = (DL_SJListBean.DataBean) getIntent().getSerializableExtra("DataBean");
    }

    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        edit_sj_name = (EditText) findViewById(R.id.edit_sj_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_tb_appId = (EditText) findViewById(R.id.edit_tb_appId);
        edit_tb_appKey = (EditText) findViewById(R.id.edit_tb_appKey);
        edit_tb_pid = (EditText) findViewById(R.id.edit_tb_pid);
        ok = (TextView) findViewById(R.id.ok);
        edit_more = (TextView) findViewById(R.id.edit_more);
        // The extra-details link is offered only to users flagged IsDL.
        if (user.IsDL) {
            edit_more.setVisibility(View.VISIBLE);
        } else {
            edit_more.setVisibility(View.GONE);
        }
        edit_more.setOnClickListener(this);
        ok.setOnClickListener(this);
        sj_type = (TextView) findViewById(R.id.sj_type);
        sj_type.setOnClickListener(this);
        if (bean != null) {
            // trader_code holds the login name, which the details link passes as "Trader_ID",
            // while trader_id holds the record id.
            trader_code = bean.getLogin_name();
            trader_id = bean.getId();
            sj_meua_code = bean.getCate_name();
            sj_type.setText(sj_meua_code);
            edit_sj_name.setText(trader_code);
            edit_phone.setText(bean.getPhone());
            edit_tb_appId.setText(bean.getCms_appid());
            edit_tb_appKey.setText(bean.getCms_appkey());
            edit_tb_pid.setText("" + bean.getPid());
            sj_phone = bean.getPhone();
            appid = bean.getCms_appid();
            appkey = bean.getCms_appkey();
        }
        getSj_MeuaList();
    }

    /**
     * 获取商家分类信息
     */
    private void getSj_MeuaList() {
        AppActionImpl actionImpl = new AppActionImpl(instance);
        actionImpl.GetSj_MeuaList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int getCode = jsonObject.getInt("code");
                    if (getCode == 1) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            // Only each entry's "name" is kept, appended to meusList. A code other
                            // than 1 leaves the list empty, which later lets the form save without
                            // a type.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                meusList.add(object.getString("name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_more:
                if (TextUtils.isEmpty(trader_code)) {
                    Toast.makeText(instance, "商家ID不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(instance, SJ_MessageDetil_Activity.class).putExtra("Trader_ID", trader_code).putExtra("trader_id", trader_id));
                }

                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.ok:
                // Reads the current form values; the name field is not sent, because the login
                // name comes from UserConfig.
                sj_phone = edit_phone.getText().toString().trim();
                appid = edit_tb_appId.getText().toString().trim();
                appkey = edit_tb_appKey.getText().toString().trim();
                sj_meua_code = sj_type.getText().toString().trim();
                // A type is required only once categories have loaded; with an empty meusList, an
                // empty type still goes to the save request.
                if (meusList.size() > 0 && TextUtils.isEmpty(sj_meua_code)) {
                    Toast.makeText(instance, "请设置商家类型", Toast.LENGTH_SHORT).show();
                } else {
                    edit_sj_msg(sj_phone, appid, appkey, commission, sj_meua_code);
                }
                break;
            case R.id.sj_type:
                hideSoftWorldInput(edit_phone, true);
                if (meusList.size() > 0) {
                    idSj_meua = true;
                    showMyDialog(meusList, idSj_meua);
                    break;
                } else {
                    Toast.makeText(instance, "暂无商家分类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tx_cancle:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tx_ok:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The picked category reaches the form only on confirm; cancelling or tapping
                // outside keeps the previous type.
                if (idSj_meua) {
                    sj_meua_code = sj_meua_sel;
                    sj_type.setText(sj_meua_code);
                }
                break;
        }
    }

    private void edit_sj_msg(String phone, String app_id, String app_key, String per, String type_code) {
        String Trader;
        // The request goes to the Agent or the Trader API path depending on user.IsDL, and both
        // paths end in editTrader.
        if (user.IsDL) {
            Trader = "http://203.0.113.10/api/Agent/";
        } else {
            Trader = "http://203.0.113.10/api/Trader/";
        }
        String postUrl = Trader + "editTrader";
        // The sign is the MD5 of the action name, the login name and Configure.sign_key
        // concatenated in that order; changing the order or any part changes the hash.
        String eStr = "editTrader" + user.SJlogin_name + Configure.sign_key;
        String signString = MD5.toMD5(eStr);
        OkHttpUtils.post()
                .url(postUrl)
                .addParams("phone", phone)
                .addParams("login_name", user.SJlogin_name)
                .addParams("id", bean.getId())
                .addParams("commission", per)
                .addParams("appId", app_id)
                .addParams("appKey", app_key)
                .addParams("cat_name", type_code)
                .addParams("sign", signString)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        String msg;
                        int code;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            msg = jsonObject.getString("msg");
                            code = jsonObject.getInt("code");
                            // The server's msg is toasted whatever the code, while any parse
                            // failure is swallowed without a message.
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (code == 1) {
                                // The 600 ms delay lets the toast appear before the screen closes
                                // and hands result code 2 to the caller.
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

    private Dialog dialog;

    /**
     * 选择商家分类的Dialog
     */
    private void showMyDialog(List<String> list, final boolean idSj_meua) {
        // Builds a new dialog on every call and keeps it in dialog, so the tx_ok and tx_cancle
        // branches of onClick can dismiss it.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog_sel_num, null);
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        tx_cancle = (TextView) layout.findViewById(R.id.tx_cancle);
        tx_ok = (TextView) layout.findViewById(R.id.tx_ok);
        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);
        PickerView picker = (PickerView) layout.findViewById(R.id.picker);
        // In the non-category mode, a null or empty list is replaced by 101 percent labels, "0%"
        // through "100%".
        if (!idSj_meua) {
            if (list == null || list.size() == 0) {
                list = new ArrayList<String>();
                for (int i = 0; i <= 100; i++) {
                    list.add(i + "%");
                }
            }
        }

        picker.setData(list);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Stores the picked label for the active mode; the tx_ok branch reads only
                // sj_meua_sel.
                if (idSj_meua) {
                    sj_meua_sel = text;
                } else {
                    per_text = text;
                }
            }
        });
        // The picker starts on the second item when there are at least two, otherwise on the
        // first.
        if (list.size() > 1) {
            picker.setSelected(1);
        } else {
            picker.setSelected(0);
        }
        // Pins the dialog to the bottom edge, raised 40 pixels, and applies the DataSheetAnimation
        // style.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.y = 40;
        window.setAttributes(winParams);
        window.setWindowAnimations(R.style.DataSheetAnimation);
    }
}
