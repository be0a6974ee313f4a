/*
 * Adds or edits one advertising slot: the user picks a gallery image, types a link and saves. With
 * a newly picked image, the image is copied to a cache file and posted together with the link in
 * one multipart upload. With only the existing image, editAd sends the old image URL along with
 * the new link. Both paths end in showResult, which closes the screen on code 1, and the intent
 * extras decide the request field names and whether an ID is sent.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改广告：add_pic、add_pic_url 是广告位的参数名(pic1..pic5)；修改时带 imgUrl、imgLink、ID
 */
public class Add_AD_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the gallery result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private Add_AD_Activity instance;
    private ImageView img_ad;
    private EditText edit_link;
    private String add_pic, add_pic_url, imgUrl, ID;
    private Uri picUri;     //新选的图片
    private UserConfig userConfig;
    private AppActionImpl app;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.add_ad_act);
        userConfig = UserConfig.instance();
        app = new AppActionImpl(instance);
        add_pic = getIntent().getStringExtra("add_pic");
        add_pic_url = getIntent().getStringExtra("add_pic_url");
        imgUrl = getIntent().getStringExtra("imgUrl");
        ID = getIntent().getStringExtra("ID");
    }

    @Override
    public void loadData() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tx_save).setOnClickListener(this);
        img_ad = (ImageView) findViewById(R.id.img_ad);
        img_ad.setOnClickListener(this);
        edit_link = (EditText) findViewById(R.id.edit_link);
        // An absent imgLink extra gives null, which leaves the field empty.
        edit_link.setText(getIntent().getStringExtra("imgLink"));
        ((TextView) findViewById(R.id.tx_title)).setText(TextUtils.isEmpty(ID) ? "添加广告" : "修改广告");
        // When an image URL was passed in, the current ad image is loaded from it. RGB_565 uses
        // half the memory per pixel of ARGB_8888.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(instance).load(imgUrl).config(Bitmap.Config.RGB_565).into(img_ad);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_ad:
                try {
                    // Any failure to start the picker, such as no app handling the pick intent,
                    // becomes a toast instead of a crash.
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(instance, "调用相册失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tx_save:
                String link = edit_link.getText().toString().trim();
                // The checks run in order: an image is required, either newly picked or already
                // present; then a non-empty trimmed link is required. Only after both does the
                // presence of a new image choose between uploading and editAd.
                if (picUri == null && TextUtils.isEmpty(imgUrl)) {
                    Toast.makeText(instance, "请选择广告图片", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(link)) {
                    Toast.makeText(instance, "请输入广告链接", Toast.LENGTH_SHORT).show();
                } else if (picUri != null) {
                    upLoadPic(link);
                } else {
                    //只改链接
                    app.editAd(userConfig.SJlogin_name, ID, add_pic, imgUrl, add_pic_url, link, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showResult(response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only shows a toast; the screen stays open so the
                            // user can try again.
                            Toast.makeText(instance, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves any earlier choice in picUri and the
        // preview untouched.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picUri = data.getData();
            img_ad.setImageURI(picUri);
        }
    }

    /**
     * 图片随广告一起上传(uploadAd)
     */
    private void upLoadPic(String link) {
        // The cache file is named after the slot parameter, for example pic2.jpg, so a later
        // upload for the same slot overwrites it.
        File file = new File(getCacheDir(), add_pic + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(picUri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            Toast.makeText(instance, "读取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The endpoint path depends on whether the user is an agent (IsDL) or a trader.
        String url = "http://203.0.113.10/api/" + (userConfig.IsDL ? "Agent/" : "Trader/") + "uploadAd";
        // The link goes under the slot's own field name add_pic_url and the image under add_pic,
        // so one request fills one slot. id is sent empty when no ID extra was given. The sign is
        // the MD5 of "uploadAd", the login name and Configure.sign_key concatenated.
        OkHttpUtils.post().url(url)
                .addParams("login_name", userConfig.SJlogin_name)
                .addParams("id", TextUtils.isEmpty(ID) ? "" : ID)
                .addParams(add_pic_url, link)
                .addParams("sign", MD5.toMD5("uploadAd" + userConfig.SJlogin_name + Configure.sign_key))
                .addFile(add_pic, file.getName(), file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(instance, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                showResult(response);
            }
        });
    }

    /**
     * Shared by both save paths: it shows the server's msg as a toast and closes the screen only
     * when code is 1. A reply that isn't JSON, or that lacks msg or code, throws JSONException,
     * which is only logged; if msg is missing, no toast appears at all.
     */
    private void showResult(String response) {
        try {
            JSONObject object = new JSONObject(response);
            Toast.makeText(instance, object.getString("msg"), Toast.LENGTH_SHORT).show();
            if (object.getInt("code") == 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
