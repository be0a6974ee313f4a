package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.NetWorkUtils;

public class ImageFragment extends Fragment
{

	private ImageView img_view;
	public ImageFragment()
	{

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// 根据布局文件imgview_fragment.xml生成view
		View view = inflater.inflate(R.layout.imgview_fragment, container, false);
		// Created on first view creation and kept in the field across view recreation.
		if(imageLoad == null){
			imageLoad = new AsyncBitmapLoader();
		}
		if(view != null)
			initView(view);
		return view;
	}

	private void initView(View parent){
		img_view = (ImageView) parent.findViewById(R.id.img_view);

		//接收传递过来的数据
		Bundle bundle = getArguments();
		// initView needs arguments; a null bundle throws here.
		String pic = bundle.getString("img_url");
		final String link_url = bundle.getString("link_url");
		if(!TextUtils.isEmpty(pic)  && img_view != null) {
			if (imageLoad == null) {
				imageLoad = new AsyncBitmapLoader();
			}
			// Loads asynchronously; only a non-null bitmap replaces the image.
			imageLoad.loadBitmap("", null, img_view, pic, new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView mImageView, Bitmap bitmap) {
					if (bitmap != null) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
		}
		if(img_view != null){
			img_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(link_url)){
						Toast.makeText(getActivity(),"链接为空，跳转失败",Toast.LENGTH_SHORT).show();
						return;
					}
					// With no network the tap is ignored without a message.
					if (!NetWorkUtils.isNetWorkAvailable(getActivity()))
						return;
					// http 链接打开网页，shop:// 链接打开商品详情
					if(link_url.startsWith("http")){
						Bundle bundle1 = new Bundle();
						bundle1.putString("url", link_url);
						AppManager.getAppManager().startActivity(getActivity(), WebActivity.class,bundle1);
					}else if(link_url.startsWith("shop://")){
						String id = link_url.replace("shop://","");
						startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", id));
					}

				}
			});
		}
	}

	/**
	 * Declared after its uses; Java field order does not affect this.
	 */
	private AsyncBitmapLoader imageLoad = null;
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
