/*
 * Lets the user set a new password for the account named by UserConfig.SJlogin_name. initViews
 * sets the layout, and loadData looks up the views, so loadData depends on initViews having run
 * first. Tapping the submit view checks the input, hides the keyboard and calls postPwd, which
 * sends the request through AppActionImpl.RePwd. When the server reports success, the new password
 * is written to UserConfig, a confirmation dialog is shown, and closing that dialog finishes the
 * screen after a short delay.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ_RePwd_Activity extends BaseActivity implements View.OnClickListener {

    private SJ_RePwd_Activity instance;
    private ImageView img_back;
    private TextView shangjia_repwd;
    private EditText edit_pwd;
    private UserConfig userConfig;
    private Dialog dialog;
    private DialogManager dm;


    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        dm = new DialogManager(instance);
        setContentView(R.layout.repwd_act);
    }


    @Override
    public void loadData() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        shangjia_repwd = (TextView) findViewById(R.id.shangjia_repwd);
        shangjia_repwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.shangjia_repwd:
                // Surrounding whitespace is trimmed, so input made only of spaces counts as empty
                // and stops here with a toast.
                String new_pwd = edit_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(new_pwd)) {
                    Toast.makeText(instance, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // hideSoftWorldInput is inherited and is called before the request is sent.
                hideSoftWorldInput(edit_pwd, true);
                postPwd(new_pwd);
                break;
        }
    }

    /**
     * new_pwd is final so that the response callback stores exactly the value that was sent.
     */
    private void postPwd(final String new_pwd) {
        new AppActionImpl(instance).RePwd(userConfig.SJlogin_name, new_pwd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The server's msg is toasted for any code, and only code 1 counts as success;
                    // a missing code or msg key throws JSONException, which is only logged, and
                    // then nothing else happens.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    if (code == 1) {
                        // Written to UserConfig and saved through saveSJConfig before the dialog
                        // appears, so the stored password is updated even if the dialog is never
                        // dismissed.
                        userConfig.SJpwd = new_pwd;
                        userConfig.saveSJConfig(instance);

                        dialog = dm.createDialogForConfirm("修改密码成功，您的密码是：" + userConfig.SJpwd + "，请牢记!");

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // finish runs 300 ms after the dialog closes, posted through the
                                // inherited mhandler.
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 300);
                            }
                        });
                        dialog.show();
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
}
