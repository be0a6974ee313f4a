package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.CommodyDitalActivity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.glide.GlideApp;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.PicassoRoundTrans;

public class SJRoundImageFragment extends Fragment {
    private ImageView img_view;
    //圆角处理
    private PicassoRoundTrans trans;
    private AsyncBitmapLoader imageLoad = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sj_img_frag, container, false);
        if (imageLoad == null) {
            imageLoad = new AsyncBitmapLoader();
        }
        if (view != null) {
            //圆角半径
            if (trans == null) {
                trans = new PicassoRoundTrans(40);
            }
            initView(view);
        }
        return view;

    }
    private void initView(View view){
        img_view = view.findViewById(R.id.img_view);
        // 获取传入的参数
        Bundle bundle = getArguments();
        // getArguments() is null unless arguments were set, so the fragment must be created with a
        // Bundle; either key may be absent.
        String img_url = bundle.getString("img_url");
        final String link_url = bundle.getString("link_url");
        // Without an image URL no load starts and the view keeps what the layout gives it.
        if(!TextUtils.isEmpty(img_url)){
            // centerCrop fills the view and crops the part of the image that overflows it.
            GlideApp.with(getActivity()).load(img_url).
                    centerCrop().
                    into(img_view);
        }

        if(img_view!=null){
            img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked in order: empty link, then network, then the prefix; with no network
                    // the tap returns without any message.
                    if(TextUtils.isEmpty(link_url)){
                        Toast.makeText(getActivity(), "链接为空，跳转失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 网络检测
                    if (!NetWorkUtils.isNetWorkAvailable(getActivity()))
                        return;
                    //以http开头，跳转webview
                    if(link_url.startsWith("http")){
                        Bundle bundle = new Bundle();
                        bundle.putString("url",link_url);
                        AppManager.getAppManager().startActivity(getActivity(),
                                WebActivity.class, bundle);
                    }else if(link_url.startsWith("shop://")){
                        //商品类，跳转商品详情
                        String goodid = link_url.replace("shop://","");
                        startActivity(new Intent(getActivity(), CommodyDitalActivity.class).
                                putExtra("goodIds",goodid));
                    }

                }
            });
        }
    }

    /**
     * These lifecycle overrides only call the Fragment versions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
