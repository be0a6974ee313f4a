/*
 * Fetches the user's invite details, then builds three share pages that all receive the same link.
 * onCreate sets the title and back button and starts the request. The callback stores uid_encode
 * and the link in the shared UserConfig singleton before handing the pages to showPages. The pager
 * stays empty until that request succeeds with a usable link. showPages is static so that other
 * tabbed screens with the same layout ids can reuse it.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.GetRecordsPagerAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.Share_Fra_no;
import com.teldedex.youqisheng.fragment.Share_Fra_pic;
import com.teldedex.youqisheng.fragment.Share_Fra_txt;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赚存款：取得邀请码和推广链接后，分文案、链接、二维码图片三页分享
 */
public class My_Share_Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shared singleton: the response callback writes encode_uid and contentString into this
     * instance.
     */
    private UserConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_tabs);
        ((TextView) findViewById(R.id.main_title)).setText("分享赚存款");
        findViewById(R.id.back_btn).setOnClickListener(this);
        config = UserConfig.instance();
        getShareUrl();
    }

    /**
     * 邀请码与推广链接（tinyUrl，没有时用 domain_url），取法同合伙人页
     */
    private void getShareUrl() {
        // The sign is an MD5 over the method name, phone, sign key and agent id, joined in that
        // order; changing the order or adding a part changes the digest.
        String sign = MD5.toMD5("userLogin" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.10/api/User/userLogin")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(My_Share_Activity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Starts empty, so a JSONException or a response without data falls through to the
                // failure toast below.
                String url = "";
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    config.encode_uid = data.optString("uid_encode");
                    url = data.optString("tinyUrl");
                    // The literal text "null" also counts as missing, so a JSON null tinyUrl falls
                    // back to domain_url.
                    if (TextUtils.isEmpty(url) || url.equals("null")) {
                        url = data.optString("domain_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Checked again after the fallback: if domain_url is also empty or "null", no
                // pages are built and the pager stays empty.
                if (TextUtils.isEmpty(url) || url.equals("null")) {
                    Toast.makeText(My_Share_Activity.this, "获取分享链接失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                config.contentString = url;
                // All three pages get this one Bundle carrying share_url.
                Bundle args = new Bundle();
                args.putString("share_url", url);
                Fragment[] pages = {new Share_Fra_no(), new Share_Fra_txt(), new Share_Fra_pic()};
                for (Fragment page : pages) {
                    page.setArguments(args);
                }
                // Titles match the pages by index: no, txt, pic.
                showPages(My_Share_Activity.this, pages, "复制文案", "分享链接", "二维码图片");
            }
        });
    }

    /**
     * deposit_tabs 布局：各页放进 ViewPager，标签栏跟随
     */
    static TabLayout showPages(FragmentActivity activity, Fragment[] pages, String... titles) {
        // Expects the activity's layout to contain both view_pager and tabs; UserShouYiActivity
        // calls this with its own layout.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setAdapter(new GetRecordsPagerAdapter(activity.getSupportFragmentManager(), Arrays.asList(pages)));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager creates the tabs from the adapter, so the labels are set after it.
        // Titles must not outnumber pages, because getTabAt returns null past the last tab.
        for (int i = 0; i < titles.length; i++) {
            tabs.getTabAt(i).setText(titles[i]);
        }
        return tabs;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
