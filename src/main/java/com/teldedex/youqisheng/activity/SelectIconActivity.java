/*
 * Profile screen for the avatar and nickname, with current values read from the UserConfig
 * singleton. Tapping the avatar row opens the system image picker; tapping the name row opens
 * SelectNameActivity with the current name. onActivityResult routes each result: a new name is
 * sent through AppActionImpl, and a picked image is copied to the cache directory and uploaded as
 * a multipart file. After any successful change, the new value is saved to UserConfig and shown on
 * screen. Result code 2 is then set so the caller can tell that something changed.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.TUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 个人信息：头像和昵称，修改后返回 2
 */
public class SelectIconActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the picker's result from the name editor's.
     */
    private static final int PICK_ICON = 10;
    private static final int EDIT_NAME = 11;
    private UserConfig config;
    private TextView main_title;
    private ImageView img_icon;
    private TextView tx_name;

    @Override
    public void initViews(Bundle savedInstanceState) {
        config = UserConfig.instance();
        setContentView(R.layout.select_icon);
        main_title = getView(R.id.main_title);
        img_icon = getView(R.id.img_icon);
        tx_name = getView(R.id.tx_name);
        getView(R.id.back_btn).setOnClickListener(this);
        getView(R.id.rel_icon).setOnClickListener(this);
        getView(R.id.rel_name).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("个人信息");
        // An empty nickname shows a placeholder instead of a blank field.
        tx_name.setText(TextUtils.isEmpty(config.nickname_l) ? "未设置" : config.nickname_l);
        if (!TextUtils.isEmpty(config.user_icon_l)) {
            // Loads the saved avatar asynchronously; a null bitmap leaves the layout's default
            // image in place.
            new AsyncBitmapLoader().loadBitmap("", this, img_icon, config.user_icon_l, new AsyncBitmapLoader.ImageCallBack() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rel_icon:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_ICON);
                break;
            case R.id.rel_name:
                startActivityForResult(new Intent(this, SelectNameActivity.class).putExtra("name", config.nickname_l), EDIT_NAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor, or one that returns no Intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == EDIT_NAME) {
            // The name editor returns its text in the "data" extra.
            postName(data.getStringExtra("data"));
        } else if (requestCode == PICK_ICON && data.getData() != null) {
            postIcon(data.getData());
        }
    }

    private void postName(final String name) {
        // The name is percent-encoded with Uri.encode for the request, but the unencoded name is
        // what gets saved and shown on success.
        new AppActionImpl(this).UploadFile(Uri.encode(name), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TUtils.showShort(SelectIconActivity.this, response.optString("msg"));
                // Only code 1 counts as success; the server's msg is shown either way.
                if (response.optInt("code") == 1) {
                    config.nickname_l = name;
                    config.saveUserConfig(SelectIconActivity.this);
                    tx_name.setText(name);
                    setResult(2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TUtils.showShort(SelectIconActivity.this, "请求失败，请稍后再试");
            }
        });
    }

    /** 头像图片以文件上传，服务器回答它的地址 */
    private void postIcon(Uri picture) {
        // The picked content Uri is copied into one fixed cache file, so each upload overwrites
        // the previous copy. The same file is uploaded and later decoded for the preview.
        final File file = new File(getCacheDir(), "usericon.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(picture);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the copy; data is written in chunks of
            // up to 8192 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure opening or copying the image stops here, before a request is sent.
            TUtils.showShort(this, "读取图片失败");
            return;
        }
        // Signed the same way as the userLogin request on the share screen, with uploadUserInfo as
        // the method name.
        OkHttpUtils.post().url("http://203.0.113.10/api/Fx/uploadUserInfo")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", MD5.toMD5("uploadUserInfo" + config.phone + Configure.sign_key + Configure.agent_id))
                .addFile("usericon", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        TUtils.showShort(SelectIconActivity.this, "上传失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                        } catch (Exception e) {
                            // A body that is not JSON is reported as an upload failure, the same
                            // as a network error.
                            TUtils.showShort(SelectIconActivity.this, "上传失败");
                            return;
                        }
                        TUtils.showShort(SelectIconActivity.this, object.optString("msg"));
                        JSONObject data = object.optJSONObject("data");
                        // The server's icon address replaces user_icon_l, while the preview is
                        // decoded from the local copy instead of downloaded.
                        if (object.optInt("code") == 1 && data != null) {
                            config.user_icon_l = data.optString("icon");
                            config.saveUserConfig(SelectIconActivity.this);
                            img_icon.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                            setResult(2);
                        }
                    }
                });
    }
}
