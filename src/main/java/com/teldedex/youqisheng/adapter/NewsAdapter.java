/*
 * Feeds a list view with news rows built from Newsbean.NewsData items kept in one internal list,
 * which addList fills and clear empties. Each item becomes either a single-image row or a
 * multi-image row, depending on whether its second thumbnail URL is empty. getView inflates a
 * different layout for each kind and caches a matching holder under its own view tag. Single-image
 * rows load the first thumbnail with Picasso. Multi-image rows pass all three thumbnail URLs to a
 * per-row ImageAdapter shown in a GridView. Neither clear nor addList notifies the view, so
 * callers refresh the list after changing the data.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Newsbean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list; addList copies elements into it rather than storing the caller's
     * list, so later structural changes to the caller's list do not reach the adapter.
     */
    private List<Newsbean.NewsData> allList = new ArrayList<Newsbean.NewsData>();


    public NewsAdapter(Context mContext) {
        super();
        this.context = mContext;
    }


    public void clear() {
        allList.clear();
    }

    public void addList(List<Newsbean.NewsData> mList) {
        allList.addAll(mList);
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or "" second thumbnail gives type 0 and
     * anything else gives type 1. The ListView uses this value to hand back only a recycled view
     * of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(allList.get(position).getThumbnail_pic_s02()))//利用两种不同的图片地址来区分单图,多图
            return 0;//single image
        else
            return 1;//many image
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, because the ListView keeps one
        // recycle pool per type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is computed first so the tag key matches the row kind: tag_second holds type-0
        // holders and tag_first holds type-1 holders.
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolderSingle holderSingle = null;

        if (convertView == null) {
            switch (type) {
                case 0:
                    holderSingle = new ViewHolderSingle();
                    convertView = LayoutInflater.from(context).inflate(R.layout.single_news_item, null);
                    holderSingle.tx_single_news = (TextView) convertView.findViewById(R.id.tx_single_news);
                    holderSingle.tx_author = (TextView) convertView.findViewById(R.id.tx_author);
                    holderSingle.tx_date = (TextView) convertView.findViewById(R.id.tx_date);
                    holderSingle.img_single_news = (ImageView) convertView.findViewById(R.id.img_single_news);
                    convertView.setTag(R.id.tag_second, holderSingle);
                    break;
                case 1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
                    holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
                    holder.list = (GridView) convertView.findViewById(R.id.my_news_list);
                    // The inner grid is made non-focusable, non-clickable and disabled, so it does
                    // not take focus or clicks for itself.
                    holder.list.setFocusable(false);
                    holder.list.setPressed(false);
                    holder.list.setEnabled(false);
                    holder.list.setClickable(false);
                    holder.news_author = (TextView) convertView.findViewById(R.id.news_author);
                    holder.news_date = (TextView) convertView.findViewById(R.id.news_date);
                    // Each multi-image row gets its own ImageAdapter and URL list once, and both
                    // are reused on every later bind of this recycled row.
                    holder.imgAdapter = new ImageAdapter(context);
                    holder.imgListUrl = new ArrayList<>();
                    convertView.setTag(R.id.tag_first, holder);
                    break;
            }
        } else {
            if (type == 1)
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            else
                holderSingle = (ViewHolderSingle) convertView.getTag(R.id.tag_second);
        }
        Newsbean.NewsData newsData = allList.get(position);
        if (newsData != null) {
            if (type == 1) {
                holder.news_title.setText(newsData.getTitle());
                holder.news_author.setText(newsData.getAuthor_name());
                holder.news_date.setText(newsData.getDate());
                // The row's list is reused when the row is recycled, so it is cleared before each bind.
                // Otherwise URLs from earlier rows would pile up.
                if (holder.imgListUrl.size() > 0)
                    holder.imgListUrl.clear();
                // The order of the adds gives grid positions 0, 1 and 2 to thumbnails one to
                // three; the third may be empty, since only the second is checked.
                holder.imgListUrl.add(newsData.getThumbnail_pic_s());
                holder.imgListUrl.add(newsData.getThumbnail_pic_s02());
                holder.imgListUrl.add(newsData.getThumbnail_pic_s03());
                holder.imgAdapter.addList(holder.imgListUrl);
                // Setting the adapter again on each bind makes the grid rebuild its cells from the
                // URLs just added.
                holder.list.setAdapter(holder.imgAdapter);
            } else {
                // Single-image rows use only the first thumbnail; Picasso's fit() scales it to the
                // ImageView's size, and RGB_565 stores two bytes per pixel instead of four.
                holderSingle.tx_single_news.setText(newsData.getTitle());
                holderSingle.tx_author.setText(newsData.getAuthor_name());
                holderSingle.tx_date.setText(newsData.getDate());
                //使用Picasso加载图片
                Picasso.with(context).load(newsData.getThumbnail_pic_s()).fit().config(Bitmap.Config.RGB_565).into(holderSingle.img_single_news);
            }

        }
        return convertView;
    }

    /**
     * Holder for type-0 rows, stored under tag_second.
     */
    public class ViewHolderSingle {

        public ImageView img_single_news;
        public TextView tx_single_news;
        public TextView tx_author;
        public TextView tx_date;

    }

    /**
     * Holder for type-1 rows, stored under tag_first; besides its views it carries the row's own
     * image adapter and URL list.
     */
    public class ViewHolder {

        public TextView news_title;//新闻标题
        public GridView list;//图片集
        public ImageAdapter imgAdapter;
        public List<String> imgListUrl;
        public TextView news_author;//新闻发布作者
        public TextView news_date;//新闻发布日期

    }


}
