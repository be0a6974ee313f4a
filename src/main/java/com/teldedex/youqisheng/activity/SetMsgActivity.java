/*
 * Edits one merchant message, either the rotating banner text or the customer-service hotline,
 * chosen by the "isText" intent extra. loadData shows the matching editor and fetches existing ad
 * entries: the agent endpoint when userConfig.IsDL is set, the trader endpoint otherwise.
 * reListData then pre-fills the editor and keeps the id of the entry it came from. Submitting
 * posts the edited value with that id through setTextMsg or setHostLine, and the screen closes
 * when the server answers with code 1.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.All_Ad_Bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是设置热线
 */
public class SetMsgActivity extends BaseActivity implements View.OnClickListener {

    private SetMsgActivity instance;
    private ImageView img_back;
    private TextView tx_title;
    private TextView tx_post_allMsg;

    //这根据isText判断文字还是热线
    private boolean isText;
    private EditText edit_sj_text;
    private EditText edit_host_line;
    /**
     * Id of the ad entry whose txt1 filled the editor. It stays "" when no entry had non-empty
     * text.
     */
    private String postTxtId="";
    /**
     * Same role as postTxtId, but for the hotline entry.
     */
    private String postLineId = "";
    private UserConfig userConfig;
    private AppAction app;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.setmsg_lay);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        // Defaults to false, so a missing extra opens the hotline editor.
        isText = getIntent().getBooleanExtra("isText", false);

    }

    @Override
    public void loadData() {
        tx_title = (TextView) findViewById(R.id.tx_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_sj_text = (EditText) findViewById(R.id.edit_sj_text);
        edit_host_line = (EditText) findViewById(R.id.edit_host_line);
        tx_post_allMsg = (TextView) findViewById(R.id.tx_Post_allMsg);
        img_back.setOnClickListener(this);
        tx_post_allMsg.setOnClickListener(this);
        // Only one editor is visible at a time, and onClick validates and submits only the one
        // isText selects.
        if (isText) {
            tx_title.setText("设置轮播文字");
            edit_sj_text.setVisibility(View.VISIBLE);
            edit_host_line.setVisibility(View.GONE);
        } else {
            tx_title.setText("设置客服热线");
            edit_sj_text.setVisibility(View.GONE);
            edit_host_line.setVisibility(View.VISIBLE);
        }
        // The agent and trader requests parse their replies the same way, so after this point both
        // paths converge on reListData.
        if (userConfig.IsDL){
            getAgentAd();
        }else {
            getAdData();
        }
    }

    /**
     * 获取代理商广告信息
     */
    private void getAgentAd() {
        // Both replies are parsed the same way. Only code 1 with a non-empty data list fills the
        // editor, and failures leave it blank without any message.
        app.getAgentAd(userConfig.SJlogin_name, "", "", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            int code = response.getInt("code");
                            if (code == 1) {
                                Gson gson = new Gson();
                                // The whole response, not just "data", is mapped onto All_Ad_Bean,
                                // whose getData supplies the entry list.
                                All_Ad_Bean bean = gson.fromJson(response.toString(), All_Ad_Bean.class);
                                List<All_Ad_Bean.DataBean> data = bean.getData();
                                if (data!=null && data.size()>0){
                                    reListData(data);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private void getAdData() {
        // Same flow as getAgentAd, but keyed only by the merchant login name.
        app.getTraderAd(userConfig.SJlogin_name, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            int code = response.getInt("code");
                            if (code == 1) {
                                Gson gson = new Gson();
                                All_Ad_Bean bean = gson.fromJson(response.toString(), All_Ad_Bean.class);
                                List<All_Ad_Bean.DataBean> data = bean.getData();
                                if (data!=null && data.size()>0){
                                    reListData(data);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /**
     * Scans every entry, and each one with a non-empty value overwrites the previous one. For
     * example, if entries 0 and 2 both have txt1, the editor shows entry 2's text and postTxtId
     * becomes entry 2's id.
     */
    private void reListData(List<All_Ad_Bean.DataBean> list) {
        for(int i=0;i<list.size();i++){
            All_Ad_Bean.DataBean bean = list.get(i);
            if (isText){
                String txt1 = bean.getTxt1();
                if (!TextUtils.isEmpty(txt1)){
                    postTxtId = bean.getId();
                    edit_sj_text.setText(txt1);
                }
            }else {
                String hotline = bean.getHotline();
                if (!TextUtils.isEmpty(hotline)){
                    postLineId = bean.getId();
                    edit_host_line.setText(hotline);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_Post_allMsg:
                // Both fields are read on every submit, but only the one matching isText is
                // checked and sent.
                String txt = edit_sj_text.getText().toString().trim();
                String hotline = edit_host_line.getText().toString().trim();
                if (isText){
                    if (TextUtils.isEmpty(txt)){
                        Toast.makeText(instance, "轮播文字不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hideSoftWorldInput(edit_sj_text,true);
                    postMsg(txt);
                }else {
                    if (TextUtils.isEmpty(hotline)){
                        Toast.makeText(instance, "热线电话不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hideSoftWorldInput(edit_host_line,true);
                    postLine(hotline);
                }
                break;
        }
    }

    private void postLine(String line) {
        // The stored postLineId goes with the new number, naming the entry loadData found. The
        // screen closes only on code 1, and network errors produce no feedback.
        app.setHostLine(userConfig.SJlogin_name, line, postLineId, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            // The server msg is toasted before the code check, so it shows on both
                            // success and failure.
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (code == 1)finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private void postMsg(String txt) {
        // Mirrors postLine for the banner text, sending postTxtId as the entry id.
        app.setTextMsg(userConfig.SJlogin_name, txt, postTxtId, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");
                            String msg = response.getString("msg");
                            Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                            if (code == 1)finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }
}
