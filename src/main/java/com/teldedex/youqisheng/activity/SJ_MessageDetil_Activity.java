/*
 * Loads one merchant's profile from the server by login name and id, fills an edit form with it,
 * and sends the edited text fields back in one update request. The category picker is filled from
 * a second request, and the location comes back from a map screen. Logo and gallery pictures never
 * go with the text update: each is picked from the gallery or camera, rotation-corrected, cropped,
 * and then posted on its own as a multipart upload. The field type records which image action
 * started the pick, and it is read again when the crop result arrives. imgList mirrors the grid
 * adapter, and fileName carries the camera file path from launching the camera to reading its
 * result.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.Img_GridviewAdapter;
import com.teldedex.youqisheng.custom.MyGridview;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.SJ_MsgGetalBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.PhotoBitmapUtils;
import com.teldedex.youqisheng.tools.PickerView;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.tools.UploadUtil;
import com.teldedex.youqisheng.ui.MMAlert;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**商家信息界面
 * */
public class SJ_MessageDetil_Activity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {

    private static final String FILE_NAME = "header.jpg";

    /**
     * Set just before selectImg and read when the crop screen returns (request 102) and in the
     * upload handler. It keeps its last value between picks, and a crop result is acted on only
     * for 2 (logo upload) and 3 (gallery picture upload).
     */
    private int type = -1;//1裁剪商家头像，2裁剪logo，3多图上传

    private Gson gson;
    private AppActionImpl app;
    /**
     * Holds this activity for the anonymous listeners and network callbacks below, which need a
     * Context.
     */
    private SJ_MessageDetil_Activity instance;
    private TextView tx_cancle, tx_ok;
    private Dialog dialog;
    private EditText edit_sj_account;
    private ImageView img_sj_logo;

    private Img_GridviewAdapter adapter;
    private MyGridview img_gridview;

    private String icon_url = "", logo_url = "";

    private EditText edit_sj_nick_name;
    private EditText edit_sj_about;
    private EditText edit_sj_pwd;
    private EditText edit_sj_pwd_ok;
    private TextView post_logo;
    private ImageView img_sj_locat;
    private TextView locat_msg;
    private EditText wiork_time;
    private EditText edit_line_phone;
    private TextView tx_Post_allMsg;
    private TextView tx_post_icon;
    /**
     * new_logo_url receives the cropped file path from the crop screen, for a logo and a gallery
     * picture alike.
     */
    private String new_pwd, new_pwd_ok, new_logo_url;
    private ImageView img_back;
    private EditText edit_cash_per;
    /**
     * These cache the form values; they are filled from the server response and overwritten from
     * the inputs on submit, and uploadMsgParams sends them.
     */
    private String nick_name;
    private String msg_about;
    private String work_time;
    private String host_line;
    private String sj_meus_code;
    /**
     * Last item reported by the picker's onSelect; it is copied into sj_meus_code only when the
     * dialog's OK is tapped.
     */
    private String sj_meua_sel;
    private TextView sj_type;
    /**
     * Category names from the server, in response order; while empty, the category dialog is not
     * opened and no category is required on submit.
     */
    private List<String> meusList = new ArrayList<>();
    private String trader_name;
    private String trader_id;
    private String trader_loginName;
    private String trader_sjid;
    private UserConfig userConfig;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        gson = new Gson();
        app = new AppActionImpl(instance);
        // The name is read from the "Trader_ID" extra and the id from "trader_id"; loadData uses
        // both only when userConfig.IsDL is set and the name is non-empty.
        trader_name = getIntent().getStringExtra("Trader_ID");
        trader_id = getIntent().getStringExtra("trader_id");
        // The layout is set here, so the findViewById calls in loadData depend on initViews having
        // run first.
        setContentView(R.layout.sj_msg_act);
    }

    @Override
    public void loadData() {
        img_back = ((ImageView) findViewById(R.id.img_back));
        img_back.setOnClickListener(this);
        edit_sj_account = (EditText) findViewById(R.id.edit_sj_account);
        edit_sj_pwd = (EditText) findViewById(R.id.edit_sj_pwd);
        edit_sj_pwd_ok = (EditText) findViewById(R.id.edit_sj_pwd_ok);
        edit_cash_per = (EditText) findViewById(R.id.edit_cash_per);
        tx_post_icon = (TextView) findViewById(R.id.tx_post_icon);
        tx_post_icon.setOnClickListener(this);
        img_sj_logo = (ImageView) findViewById(R.id.img_sj_logo);
        post_logo = (TextView) findViewById(R.id.post_logo);
        post_logo.setOnClickListener(this);
        img_sj_locat = (ImageView) findViewById(R.id.img_sj_locat);
        img_sj_locat.setOnClickListener(this);
        edit_sj_nick_name = (EditText) findViewById(R.id.edit_sj_nick_name);
        edit_sj_about = (EditText) findViewById(R.id.edit_sj_about);
        locat_msg = (TextView) findViewById(R.id.locat_msg);
        img_gridview = (MyGridview) findViewById(R.id.img_gridview);
        adapter = new Img_GridviewAdapter(instance);
        img_gridview.setAdapter(adapter);
        img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position imgList.size() is treated as the cell after the last picture, and it
                // counts only while there are fewer than 8 pictures. With 3 pictures, a tap on
                // position 3 starts a new pick, while taps on 0 to 2 open the viewer.
                if (imgList.size() < 8 && position == imgList.size()) {
                    type = 3;
                    selectImg();
                } else {
                    // The viewer gets the full list and the tapped position; a position returned
                    // under DELETER_ICON is handled in onActivityResult as a delete.
                    startActivityForResult(new Intent(instance, MyImage_showActivity.class)
                            .putStringArrayListExtra("imgList", imgList).putExtra("position", position), DELETER_ICON);
                }
            }
        });
        wiork_time = (EditText) findViewById(R.id.wiork_time);
        edit_line_phone = (EditText) findViewById(R.id.edit_line_phone);
        tx_Post_allMsg = (TextView) findViewById(R.id.tx_Post_allMsg);
        tx_Post_allMsg.setOnClickListener(this);

        // With IsDL set and a name passed in, the screen edits that merchant; otherwise it edits
        // the merchant stored in UserConfig. Every request below sends this pair.
        if (userConfig.IsDL && !TextUtils.isEmpty(trader_name)) {
            trader_loginName = trader_name;
            trader_sjid = trader_id;
        } else {
            trader_loginName = userConfig.SJlogin_name;
            trader_sjid = userConfig.SJtrader_id;
        }
        edit_sj_account.setText(trader_loginName);
        // The account is shown read-only, because trader_loginName, not this text, identifies the
        // merchant in every request.
        edit_sj_account.setEnabled(false);
        sj_type = (TextView) findViewById(R.id.sj_type);
        sj_type.setOnClickListener(this);
        // Both requests run at once. Until the category response arrives meusList is empty, so a
        // tap on the category field shows the empty-category toast.
        getData();
        getSj_MeuaList();

    }

    //获取商家类型
    private void getSj_MeuaList() {
        AppActionImpl actionImpl = new AppActionImpl(instance);
        actionImpl.GetSj_MeuaList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only code 1 fills the list; any other code, a missing key, or a network
                    // error leaves it empty with no message.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String language = object.getString("name");
                                meusList.add(language);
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

    private void getData() {
        app.geteditTrader(trader_loginName, trader_sjid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // The whole response is mapped by Gson; getData may still be null, and
                        // initSjView checks for that.
                        SJ_MsgGetalBean bean = gson.fromJson(jsonObject.toString(), SJ_MsgGetalBean.class);
                        if (bean != null) {
                            initSjView(bean.getData());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(instance, "获取商家信息失败", Toast.LENGTH_SHORT).show();
                // After a failed load the submit button is disabled, so the empty form cannot be
                // sent as an update.
                tx_Post_allMsg.setEnabled(false);
            }
        });
    }

    //填充商家信息
    private void initSjView(SJ_MsgGetalBean.DataBean data) {
        if (data != null) {
            edit_sj_account.setText(data.getLogin_name());//商家账号
            edit_sj_nick_name.setText(data.getNick_name());//商家昵称
            nick_name = data.getNick_name();
            edit_sj_about.setText(data.getDescription());//商家简介
            msg_about = data.getDescription();
            // The category is kept and shown by its name, which is also what the picker lists and
            // what the update sends.
            sj_meus_code = data.getCate_name();
            sj_type.setText(sj_meus_code);
            // Province, city and address are joined with no separator for display only; the update
            // request does not send them.
            String locat = data.getProvince()
                    + data.getCity() + data.getAddress();
            locat_msg.setText(locat);//地址信息

            edit_cash_per.setText(data.getAvatar());

            if (!TextUtils.isEmpty(data.getLogo())) {
                logo_url = data.getLogo();
                // RGB_565 uses two bytes per pixel instead of four, and fit() scales the image to
                // the view's size.
                Picasso.with(instance).load(data.getLogo()).config(Bitmap.Config.RGB_565).fit().into(img_sj_logo);
            }

            wiork_time.setText(data.getOpeningTime());
            work_time = data.getOpeningTime();
            edit_line_phone.setText(data.getServicePhone());
            host_line = data.getServicePhone();

            // Pictures 1 to 8 are appended in slot order and empty slots are skipped, so a list
            // index need not match a slot number: if pic2 is empty, pic3 sits at index 1.
            if (!TextUtils.isEmpty(data.getPic1())) {
                imgList.add(data.getPic1());
            }

            if (!TextUtils.isEmpty(data.getPic2())) {
                imgList.add(data.getPic2());
            }

            if (!TextUtils.isEmpty(data.getPic3())) {
                imgList.add(data.getPic3());
            }
            if (!TextUtils.isEmpty(data.getPic4())) {
                imgList.add(data.getPic4());
            }

            if (!TextUtils.isEmpty(data.getPic5())) {
                imgList.add(data.getPic5());
            }

            if (!TextUtils.isEmpty(data.getPic6())) {
                imgList.add(data.getPic6());
            }

            if (!TextUtils.isEmpty(data.getPic7())) {
                imgList.add(data.getPic7());
            }

            if (!TextUtils.isEmpty(data.getPic8())) {
                imgList.add(data.getPic8());
            }

            // The adapter is given the list only when the server returned at least one picture.
            if (imgList.size() > 0) {
                adapter.addList(imgList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back://退出
                finish();
                break;
            case R.id.img_sj_locat://定位
                // The map screen returns under request 101, and its "locat" extra replaces the
                // shown address.
                startActivityForResult(new Intent(instance, Tengxun_MapActivity.class)
                        .putExtra("login_name", trader_loginName).putExtra("trader_sjid", trader_sjid), 101);

                break;
            case R.id.post_logo:
                type = 2;
                selectImg();
                break;
            case R.id.sj_type:
                // The keyboard is hidden before the bottom picker opens so it does not cover the
                // dialog.
                hideSoftWorldInput(edit_sj_pwd_ok, true);
                if (meusList.size() > 0) {
                    showMyDialog();
                } else {
                    Toast.makeText(instance, "暂无商家分类", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tx_Post_allMsg://更新商家信息
                // The inputs are read only at submit time; typing changes no cached field until
                // then.
                nick_name = edit_sj_nick_name.getText().toString().trim();
                msg_about = edit_sj_about.getText().toString().trim();
                new_pwd = edit_sj_pwd.getText().toString().trim();
                new_pwd_ok = edit_sj_pwd_ok.getText().toString().trim();
                sj_meus_code = sj_type.getText().toString().trim();
                // Two blank fields are equal, so leaving both empty passes this check and an empty
                // new_pwd is sent.
                if (!new_pwd.equals(new_pwd_ok)) {
                    Toast.makeText(instance, "前后密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A category is required only when the server list has loaded; with no list, an
                // empty category is accepted.
                if (meusList.size() > 0) {
                    if (TextUtils.isEmpty(sj_meus_code)) {
                        Toast.makeText(instance, "请设置商家类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                work_time = wiork_time.getText().toString().trim();
                host_line = edit_line_phone.getText().toString().trim();

                // Only the text fields are sent; the logo and pictures were already uploaded when
                // each crop finished.
                uploadMsgParams();

                break;
            case R.id.tx_post_icon:
                type = 1;
                selectImg();
                break;
            case R.id.tx_cancle://取消
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tx_ok://选择确定
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Both the cached value and the shown text take the picker's last reported item,
                // so the next submit reads it back from sj_type.
                sj_meus_code = sj_meua_sel;
                sj_type.setText(sj_meua_sel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The list is cleared so the adapter, which was handed the same list, holds no entries
        // after the screen is gone.
        if (imgList != null) {
            imgList.clear();
        }
        setContentView(R.layout.empty_view);
        super.onDestroy();
    }

    private void showMyDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.act_dialog_sel_num, null);
        // show() comes before setContentView on the window: an AlertDialog built with create()
        // installs its own content when first shown, which would replace a view set earlier.
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(view);
        tx_cancle = (TextView) view.findViewById(R.id.tx_cancle);
        tx_ok = (TextView) view.findViewById(R.id.tx_ok);
        tx_cancle.setOnClickListener(this);
        tx_ok.setOnClickListener(this);
        PickerView pickerView = (PickerView) view.findViewById(R.id.picker);
        pickerView.setData(meusList);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                sj_meua_sel = text;
            }

        });
        // The picker starts on the second item when there are at least two, otherwise on the
        // first.
        if (meusList.size() > 1) {
            pickerView.setSelected(1);
        } else {
            pickerView.setSelected(0);
        }

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        // With bottom gravity, y is an offset of 40 pixels up from the bottom edge.
        params.y = 40;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.DataSheetAnimation);
    }

    //更新商家信息--字符
    private void uploadMsgParams() {

        // Sends the values cached by the submit branch; the logo and pictures are not part of this
        // request.
        app.uploadTrader(trader_loginName, trader_sjid, nick_name, msg_about, new_pwd,
                work_time, host_line, sj_meus_code, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only the server's msg is shown; the response code is not checked, so
                            // a failure message shows the same way as a success.
                            String msgs = jsonObject.getString("msg");
                            Toast.makeText(instance, msgs, Toast.LENGTH_SHORT).show();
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

    /**
     * Holds the merchant's pictures in display order. Entries from the server are URLs, while
     * entries added after an upload are local crop paths.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    //更新logo
    private void upLoadParams(String imgPath) {
        // The progress dialog opens first, so every exit path below (missing file, error,
        // response) cancels it.
        TUtils.showProgressDialog("上传中...", instance);
        File file = new File(imgPath);
        if (!file.exists()) {
            TUtils.cancelProgressDialog();
            Toast.makeText(instance, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/";
        String act = "uploadTrader";

        params.put("login_name", trader_loginName);
        params.put("id", trader_sjid);//商家ID

        // The signature is the MD5 of the action name, the login name and Configure.sign_key
        // joined in that order, so a logo upload and a picture upload for the same merchant carry
        // different signatures.
        String sign = act + trader_loginName + Configure.sign_key;
        params.put("sign", MD5.toMD5(sign));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Disposition", "form-data;filename=enctype");

        // The cropped file goes in the multipart part named "logo", next to the login name, id and
        // signature fields.
        OkHttpUtils.post().url(url + "Trader/uploadTrader").params(params).headers(headers).addFile("logo", file.getName(), file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                TUtils.cancelProgressDialog();
                Toast.makeText(instance, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                TUtils.cancelProgressDialog();
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    String msgs = object.getString("msg");
                    Toast.makeText(instance, msgs, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点击选择图片
    private void selectImg() {
        // The choices come from R.array.camer_item: index 0 opens the gallery and index 1 opens
        // the camera. Dismissing the alert picks nothing, and type keeps the value just set.
        MMAlert.showAlert(instance, "",
                getResources().getStringArray(R.array.camer_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                getImageFromGallery();
                                break;
                            case 1:
                                getImageFromCamera();
                                break;
                        }
                    }
                });
    }

    /**
     * 打开相册
     */
    protected void getImageFromGallery() {
        try {
            // ACTION_PICK with an image MIME type returns a content Uri, and GETICON_LOCAL routes
            // the result to doChoose(true, ...).
            Intent intents = new Intent(Intent.ACTION_PICK);
            intents.setType("image/*");
            startActivityForResult(intents, GETICON_LOCAL);
        } catch (Exception e) {
            Toast.makeText(instance, "调用相册失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 方法描述：点击按钮打开相机拍照
     **/
    private void getImageFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The path is stored in the field because the camera result may come back without a
            // Uri; doChoose then falls back to this file.
            fileName = PhotoBitmapUtils.getPhotoFileName(instance);
            File file = new File(fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri imageUri = Uri.fromFile(file);
            // EXTRA_OUTPUT asks the camera app to write the full-size photo into this file rather
            // than return a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, GETICON_CAMERA);
        } catch (Exception e) {
            Toast.makeText(instance, "调用相机失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request codes for startActivityForResult; the map screen (101) and crop screen (102) use
     * literal codes in the switch below.
     */
    private static final int GETICON_CAMERA = 1;
    private static final int GETNAME = 2;
    private static final int GETICON_LOCAL = 3;
    private static final int CUT_PIC = 4;
    private static final int DELETER_ICON = 999;

    String fileName = "";
    private String sj_url;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but the superclass still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GETICON_CAMERA:
                    doChoose(false, data);
                    break;
                case GETICON_LOCAL:
                    doChoose(true, data);
                    break;
                case DELETER_ICON:
                    // The viewer returns the position under "data", and -1 means no delete was
                    // requested.
                    int position = data.getIntExtra("data", -1);
                    if (position != -1) {
                        // The slot name is built from the returned number: 2 requests "pic2", and
                        // on response delPic removes list index 1.
                        delPic(position, "pic" + position);
                    }
                    break;
                case 101://选择定位
                    String locat = data.getStringExtra("locat");
                    if (!TextUtils.isEmpty(locat)) {
                        locat_msg.setText(locat);
                    }
                    break;
                case 102://裁剪返回
                    new_logo_url = data.getStringExtra("logo_url");
                    if (!TextUtils.isEmpty(new_logo_url)) {
                        if (type == 2) {//1裁剪商家头像，2裁剪logo，3多图上传
                            // The local cropped file is shown at once, resized to 200 by 200, and
                            // the same path is then uploaded as the logo.
                            Picasso.with(instance).load("file://" + new_logo_url).resize(200, 200).config(Bitmap.Config.RGB_565).into(img_sj_logo);
                            //上传logo
                            upLoadParams(new_logo_url);
                        } else if (type == 3) {
                            //上传图片
                            int size = imgList.size();
                            // Stored in a field because the upload callback adds it to the list
                            // after the request completes.
                            sj_url = new_logo_url;
                            // The new picture takes the next slot after the current count: with 3
                            // pictures it is sent as "pic4".
                            upLoadSinglrPic("pic" + (size + 1), sj_url);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //删除商家图片
    private void delPic(final int position, String s) {
        app.delPic(trader_loginName, trader_sjid, s, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msgs = jsonObject.getString("msg");
                    Toast.makeText(instance, msgs, Toast.LENGTH_SHORT).show();
                    // The list index is one less than the slot number sent, and the adapter is
                    // refreshed with the shortened list.
                    imgList.remove(position - 1);
                    adapter.addList(imgList);
                    adapter.notifyDataSetChanged();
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

    //图片上传
    private void upLoadSinglrPic(String pics, String imgPath) {
        // Same flow as the logo upload, but with the uploadPic action, and the file part is named
        // after the slot rather than "logo".
        TUtils.showProgressDialog("上传中...", instance);
        File file = new File(imgPath);
        if (!file.exists()) {
            TUtils.cancelProgressDialog();
            Toast.makeText(instance, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        String url = "http://203.0.113.10/api/";
        String act = "uploadPic";

        params.put("login_name", trader_loginName);
        params.put("id", trader_sjid);

        // The signature uses "uploadPic" as the action, so it differs from the logo upload's
        // signature for the same merchant.
        String sign = act + trader_loginName + Configure.sign_key;
        params.put("sign", MD5.toMD5(sign));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Disposition", "form-data;filename=enctype");

        OkHttpUtils.post().url(url + "Trader/uploadPic").params(params).headers(headers).addFile(pics, file.getName(), file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                TUtils.cancelProgressDialog();
                Toast.makeText(instance, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                TUtils.cancelProgressDialog();
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    String msgs = object.getString("msg");
                    Toast.makeText(instance, msgs, Toast.LENGTH_SHORT).show();
                    // On a parsed response, the cropped path in sj_url is appended, so the grid
                    // shows the local file until the server list is loaded again.
                    imgList.add(sj_url);
                    if (adapter != null) {
                        adapter.addList(imgList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //裁剪图片
    private void doChoose(boolean isGallery, Intent data) {
        // A gallery result always carries a Uri. A camera result may carry one, or else it relies
        // on the file path saved in fileName when the camera was launched.
        if (isGallery) {
            originalImage(data);
        } else {
            if (data != null && data.getData() != null) {
                originalImage(data);
            } else if (!TextUtils.isEmpty(fileName)) {
                // The rotation-corrected path goes to the crop screen, which reports back under
                // request 102.
                String picPath = PhotoBitmapUtils.amendRotatePhoto(fileName, instance);
                startActivityForResult(new Intent(instance, Cropper_Activity.class)
                        .putExtra("img_url", picPath), 102);
            }
        }
    }

    private void originalImage(Intent data) {
        Uri mImageCaptureUri = data.getData();
        // A Uri with an authority, such as a content Uri, is resolved to a file path through the
        // MediaStore DATA column; a Uri without one, such as a file Uri, is used as a path
        // directly.
        if (!TextUtils.isEmpty(mImageCaptureUri.getAuthority())) {
            Cursor cursor = getContentResolver().query(mImageCaptureUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    null);
            // A null cursor ends the pick silently, and no crop screen is opened.
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();

            String picPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();

            // Only a non-empty path is rotation-corrected and sent to the crop screen; otherwise
            // the pick ends with no message.
            if (!TextUtils.isEmpty(picPath)) {
                picPath = PhotoBitmapUtils.
                        amendRotatePhoto(picPath, instance);
                startActivityForResult(new Intent(instance, Cropper_Activity.class)
                        .putExtra("img_url", picPath), 102);
            }

        } else {
            String picPath = mImageCaptureUri.getPath();
            if (!TextUtils.isEmpty(picPath)) {
                picPath = PhotoBitmapUtils.amendRotatePhoto(picPath, instance);

                startActivityForResult(new Intent(instance, Cropper_Activity.class)
                        .putExtra("img_url", picPath), 102);
            }
        }
    }

    /**
     * The handler is created as a field on the thread that builds the activity, and the onUpload
     * callbacks post to it. Its case for type 3 appends sj_url just as the OkHttp picture callback
     * does.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the finished-upload message is handled; the init and progress messages fall
                // to default and are dropped.
                case UPLOAD_FILE_DONE:
                    TUtils.cancelProgressDialog();
                    String result = (String) msg.obj;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        int code = object.getInt("code");
                        String msgStr = object.getString("msg");
                        // Code 1 shows the message and, for a picture upload, appends sj_url to
                        // the grid; any other code only shows the message.
                        if (code == 1) {
                            Toast.makeText(instance, msgStr, Toast.LENGTH_SHORT).show();
                            if (type == 3) {
                                imgList.add(sj_url);
                                adapter.addList(imgList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(instance, msgStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Message codes for the upload handler, a separate number space from the request codes above,
     * so CUT_PIC and UPLOAD_INIT_PROCESS may both be 4.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    protected static final int UPLOAD_FILE_DONE = 2;

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        // The handler reads only msg.obj; the response code put in arg1 is not used.
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }


    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        // The uploaded byte count rides in arg1, but the handler has no case for this message.
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);

    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        // The total file size rides in arg1, and the handler likewise has no case for this
        // message.
        msg.arg1 = fileSize;
        handler.sendMessage(msg);

    }
}
