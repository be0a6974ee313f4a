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

public class Img_GridviewAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = new ArrayList<String>();
	private ImageView mImageView;

	public Img_GridviewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the held list with the caller's list. No change notification is sent here, so the
	 * caller must refresh the grid.
	 */
	public void addList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {

		// Below eight pictures, one extra cell is counted for the add button; for example, three
		// pictures give four cells. At eight or more, the count equals the list size.
		if (list.size() < 8) {

			return list.size() + 1;

		} else {
			return list.size();
		}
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
	public View getView(int position, View converview, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.img_adapter_item, null);
		mImageView = (ImageView) view.findViewById(R.id.img_pic);

		if (list.size() == 8) {
			String url = list.get(position);
			if (!TextUtils.isEmpty(url)) {
				if (!url.contains("http")) {
					url = "file://" + url;
				}
				Picasso.with(context).load(url)
						.config(Bitmap.Config.RGB_565).fit().into(mImageView);
			}

		} else {
			// A position past the last picture can only be the add cell, which shows the add icon.
			if (position < list.size()) {

				String url = list.get(position);
				if (!TextUtils.isEmpty(url)) {
					if (!url.contains("http")) {
						url = "file://" + url;
					}
					Picasso.with(context).load(url)
							.config(Bitmap.Config.RGB_565).fit().into(mImageView);
				}
			} else {
				mImageView.setImageResource(R.drawable.card_add_icon);
			}
		}

		return view;
	}

	public class ImagHolder {

		public ImageView img_pic;

	}
}
