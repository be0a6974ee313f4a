/*
 * Feeds a navigation menu: the first two positions are fixed entries with bundled drawables and
 * labels. Every later position shows the icon and name of the newsMeuaList at the same index of
 * the list set through addList. Icons are loaded through Picasso with PicassoNewsRoundTransform,
 * and rows are recycled through a ViewHolder in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.newsMeuaList;
import com.teldedex.youqisheng.tools.PicassoNewsRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航菜单适配器
 */


public class MeuaAdapter extends BaseAdapter {

    /**
     * The row count is this list's size, and indexes 0 and 1 are taken by the fixed entries, so a
     * list of 6 shows the two fixed items followed by list items 2 to 5.
     */
    List<newsMeuaList> dataList = new ArrayList<>();
    private Context context;
    public MeuaAdapter(Context ctx) {
        context=ctx;
    }
    public void addList(List<newsMeuaList> list){
        // Keeps the caller's list object itself, so a later clean() empties that same list.
        dataList=list;
    }

    /**
     * Empties the current list in place; after addList this is the caller's list.
     */
    public void clean(){
        dataList.clear();
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.newmeuaitem,null);
            holder.text= (TextView) view.findViewById(R.id.text);
            holder.img= (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        //抽大奖
        if (i == 0){
            holder.img.setImageResource(R.drawable.choujiang);
            holder.text.setText("抽大奖");
        }else if(i == 1){
            holder.img.setImageResource(R.drawable.watch_news);
            holder.text.setText("看新闻");
        }else {
            // From position 2 on, the entry at that same index is used.
            newsMeuaList newsMeuaList = dataList.get(i);
            if (newsMeuaList!=null){
                String nav_icon = newsMeuaList.getNav_icon();
                // Relative icon paths get the host prefix.
                if (nav_icon != null && !nav_icon.startsWith("http")){
                     nav_icon = "http://203.0.113.10/"+nav_icon;
                }
                // A null nav_icon skips the prefix and is passed to Picasso unchanged.
                Picasso.with(context).load(nav_icon).transform(new PicassoNewsRoundTransform()).into(holder.img);
                holder.text.setText(newsMeuaList.getNav_name());
            }
        }


        return view;
    }

    public class ViewHolder{
        public ImageView img;
        public TextView text;

    }
}
