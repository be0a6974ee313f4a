/*
 * Shows a list of image URLs in a list view, each row an ImageView from pdd_img_item filled by
 * Picasso. addList swaps in the caller's list by reference, so the adapter reads whatever that
 * list holds at draw time.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldedex.youqisheng.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 *需要展示的图片的适配器，太多，特殊处理
 */
public class MyListImgAdapter extends BaseAdapter{
	private Context context;
	private List<String>list=new ArrayList<>();
	public MyListImgAdapter(Context context) {
		this.context = context;
	}
	
	public void addList(List<String>list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImhHolder holder=null;
		// On first use a row is inflated and its holder stored in the tag; recycled rows reuse
		// that holder.
		if (convertView==null) {
			holder=new ImhHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.pdd_img_item, null);
			holder.img_pic=(ImageView) convertView.findViewById(R.id.img_pic);
			convertView.setTag(holder);
		}else {
			holder=(ImhHolder) convertView.getTag();
		}
		String url=list.get(position);
		if (!TextUtils.isEmpty(url)) {
			// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory for long
			// image lists; an empty URL skips the load entirely.
			Picasso.with(context).load(url).config( Bitmap.Config.RGB_565).into(holder.img_pic);
		}
		return convertView;
	}
	
	public class ImhHolder{
		public ImageView img_pic;
	
	}

}
