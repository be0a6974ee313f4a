/*
 * Backs a list of menu categories, showing each entry's category name in one text view. A row is
 * inflated and its text view looked up only when no recycled row is offered; otherwise the holder
 * kept in the row's tag is reused.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Sj_Goods_MeuaBean;

import java.util.List;

/*商家菜单列表Adapter*/
public class Sj_Goods_MeuaAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference, so later changes the caller makes to this list only show after
	 * notifyDataSetChanged is called on the adapter.
	 */
	private List<Sj_Goods_MeuaBean.Data_Meua> list;

	public Sj_Goods_MeuaAdapter(Context context,List<Sj_Goods_MeuaBean.Data_Meua> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceType")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final View view;
		final Holder holder;
		// The holder goes into the view's tag so a recycled row can skip inflation and
		// findViewById.
		if(convertView==null){
			holder=new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.sj_meua_item, null);
			holder.tx_title=(TextView) view.findViewById(R.id.tx_title);
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
    	Sj_Goods_MeuaBean.Data_Meua bean=list.get(position);
    	// The title is set on every bind because a recycled row still shows the previous entry's
    	// name.
    	holder.tx_title.setText(bean.getCate_name());
		return view;
	}

	public class Holder {

		public TextView tx_title;
	}
}
