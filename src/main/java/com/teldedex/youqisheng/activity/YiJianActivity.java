/*
 * Sends the user's typed feedback to the server and closes the screen on success. initViews binds
 * the title, the input and the submit button, and loadData sets the title. A submit tap trims the
 * text, rejects empty input with a toast, disables the button and calls send. Any failure
 * re-enables the button so the user can try again.
 */
package com.teldedex.youqisheng.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.TUtils;

import org.json.JSONObject;

/**
 * 在线提交意见
 */
public class YiJianActivity extends BaseActivity implements View.OnClickListener {
    private TextView main_title;
    private EditText ed_content;
    private TextView tv_commit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.yijian);
        main_title = getView(R.id.main_title);
        ed_content = getView(R.id.ed_content);
        tv_commit = getView(R.id.tv_commit);
        getView(R.id.back_btn).setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_commit:
                String content = ed_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    TUtils.showShort(this, "请输入您的意见");
                    return;
                }
                // Disabling the button before the request stops a second tap from posting the same
                // feedback while the first request is still in flight.
                tv_commit.setEnabled(false);
                send(content);
                break;
        }
    }

    private void send(String content) {
        // The text is URL-encoded with Uri.encode before it goes to postSuggest, so a space, for
        // example, is sent as %20.
        new AppActionImpl(this).postSuggest(Uri.encode(content), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The server's msg is shown for both success and failure. A code of 1 is the only
                // value treated as success, and only that closes the screen.
                TUtils.showShort(YiJianActivity.this, response.optString("msg"));
                if (response.optInt("code") == 1) {
                    finish();
                } else {
                    tv_commit.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves the screen open with the typed text still in
                // place.
                tv_commit.setEnabled(true);
                TUtils.showShort(YiJianActivity.this, "请求失败，请稍后再试");
            }
        });
    }
}
