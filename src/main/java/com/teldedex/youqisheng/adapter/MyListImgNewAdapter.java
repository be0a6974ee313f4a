/*
 * RecyclerView form of the image-URL list: each row holds one ImageView loaded by Glide. Once an
 * image arrives, the view is resized so its height follows the image's aspect ratio at the view's
 * measured width. addList replaces the backing list by reference.
 */
package com.teldedex.youqisheng.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 *需要展示的图片的适配器，太多，特殊处理
 */
public class MyListImgNewAdapter extends RecyclerView.Adapter<MyListImgNewAdapter.ImhHolder>{
	private List<String> list = new ArrayList<>();

	public MyListImgNewAdapter() {
	}
	
	public void addList(List<String>list){
		this.list=list;
	}

	@Override
	public ImhHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false keeps the layout's own layout params while
		// leaving RecyclerView to attach the row.
		View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pdd_img_item,parent,false);
		ImhHolder imhHolder = new ImhHolder(view);
		imhHolder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
		return imhHolder;
	}

	@Override
	public void onBindViewHolder(final ImhHolder holder, int position) {
		String url = list.get(position);
		if (!TextUtils.isEmpty(url)) {
			GlideApp.with(holder.img_pic).load(url).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// Returning false lets Glide carry on with its normal failure handling for the
					// target.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					int width=holder.img_pic.getMeasuredWidth();
					LogUtils.d("width " + width);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
					// Example: a 1080-pixel-wide view and a 540x800 image give ratio 2.0 and
					// height 1600.
					float ratio = (float) width / resource.getIntrinsicWidth();
					params.height = Math.round(resource.getIntrinsicHeight() * ratio);
					LogUtils.d("height " + params.height);
					holder.img_pic.setLayoutParams(params);
					// Returning false lets Glide still set the drawable into the ImageView after
					// the resize.
					return false;
				}
			}).into(holder.img_pic);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ImhHolder extends RecyclerView.ViewHolder{
		public ImageView img_pic;
		public ImhHolder(View itemView) {
			super(itemView);
		}

	}

}
