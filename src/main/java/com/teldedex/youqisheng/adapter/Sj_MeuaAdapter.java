/*
 * Binds menu entries to rows of an icon and a label, and makes each row open something when
 * tapped. Six fixed ids get a bundled drawable and a fixed label, and any other entry shows its
 * server-given name and an icon loaded with Picasso through one shared round transform. A tap
 * first needs a network connection. It then either calls back to the host through
 * ItemClick_CallBack, starts an app activity, or fills placeholders in the entry's link and opens
 * it in an external viewer or in WebActivity. Set the list through getData, which refreshes the
 * view, and register the callback through setCallBack.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.MyZYCommodyListActivity;
import com.teldedex.youqisheng.activity.Watch_NewsActivity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.newsMeuaList;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.PicassoNewsRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/*菜单列表Adapter*/
public class Sj_MeuaAdapter extends BaseAdapter {

    private Context context;
    /**
     * While this is null, taps on the "choujiang" and "qiandao" entries do nothing.
     */
    private ItemClick_CallBack callBack;
    /**
     * Refreshed from UserConfig.instance() on each link tap, so it reflects the user's current
     * phone.
     */
    private UserConfig config;
    private List<newsMeuaList> list = new ArrayList<>();
    /**
     * One instance serves every row's icon load.
     */
    private final PicassoNewsRoundTransform transform;

    public Sj_MeuaAdapter(Context context) {
        this.context = context;
        transform = new PicassoNewsRoundTransform();
    }

    /**
     * Keeps the caller's list object itself and then redraws.
     */
    public void getData(List<newsMeuaList> list) {
        this.list = list;
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final View view;
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.tx_title = (TextView) view.findViewById(R.id.tx_title);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        final newsMeuaList bean = list.get(position);
        // The id is matched against fixed keys in order. The first match picks a bundled drawable
        // and a fixed label, and the click handler below repeats the same key order.
        if (bean.getId().equals("choujiang")) {
            holder.img.setImageResource(R.drawable.choujiang);
            holder.tx_title.setText("抽大奖");
        } else if (bean.getId().equals("xinwen")) {
            holder.img.setImageResource(R.drawable.watch_news);
            holder.tx_title.setText("看新闻");
        } else if (bean.getId().equals("qiandao")) {
            holder.img.setImageResource(R.drawable.qiandao_logo);
            holder.tx_title.setText("签到");
        } else if (bean.getId().equals("ziying")) {
            holder.img.setImageResource(R.drawable.ziying_logo);
            holder.tx_title.setText("自营商品");
        } else if (bean.getId().equals("paihang")) {
            holder.img.setImageResource(R.drawable.paihang_logo);
            holder.tx_title.setText("排行榜");
        } else if (bean.getId().equals("jingbin")) {
            holder.img.setImageResource(R.drawable.baoyou_logo);
            holder.tx_title.setText("9.9包邮");
        } else {
            // Entries with any other id show the name and icon sent by the server.
            if (bean != null) {
                holder.tx_title.setText(bean.getNav_name());

                String icon = bean.getNav_icon();
                // With an empty icon no load is requested, so the image view keeps whatever it
                // already shows.
                if (!TextUtils.isEmpty(icon)) {

                    /*加载菜单图标*/
                    Picasso.with(context)
                            .load(icon)
                            .fit()
                            .transform(transform)
                            .config(Bitmap.Config.RGB_565)
                            .into(holder.img);
                }

            }
        }
        // The listener is set again on every bind so that it captures this position's bean and not
        // the one a recycled row held before.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no network the tap is ignored.
                if (!NetWorkUtils.isNetWorkAvailable(context)) {
                    return;
                }
                if (bean.getId().equals("choujiang")) {
                    if (callBack != null) {
                        callBack.choujiang_click();
                    }
                } else if (bean.getId().equals("xinwen")) {
                    context.startActivity(new Intent(context, Watch_NewsActivity.class));
                } else if (bean.getId().equals("qiandao")) {
                    if (callBack != null) {
                        callBack.qiandao_click();
                    }
                } else if (bean.getId().equals("ziying")) {
                    // The same activity is opened for three entries, with flagCode 1, 2 or 3 for
                    // "ziying", "paihang" and "jingbin".
                    context.startActivity(new Intent(context, MyZYCommodyListActivity.class).putExtra("flagCode", 1));
                } else if (bean.getId().equals("paihang")) {
                    context.startActivity(new Intent(context, MyZYCommodyListActivity.class).putExtra("flagCode", 2));
                } else if (bean.getId().equals("jingbin")) {
                    context.startActivity(new Intent(context, MyZYCommodyListActivity.class).putExtra("flagCode", 3));
                } else {
                    // Any exception while the link is built or the activity is started is
                    // swallowed, so such a tap simply does nothing.
                    try {
                        config = UserConfig.instance();
                        System.out.println("111111111111111111111111111111111111111111111111111111111111111111111111111111111111");
                        System.out.println(config.agent_id);
                        System.out.println("222222222222222222222222222222222222222222222222222222222222222222222222222222222222");
                        String url = bean.getNav_link();
                        if (url.indexOf("&[wl]") != -1) {
                            url = url.replace("&[wl]", "");
                            if (url.indexOf("{$phone}") != -1) {
                                // The phone comes from UserConfig, while {$agent_id} below is
                                // filled from the static Configure.agent_id.
                                url = url.replace("{$phone}", config.phone);
                            }
                            if (url.indexOf("{$url}") != -1) {
                                url = url.replace("{$url}", "http://shop.example/");
                            }
                            if (url.indexOf("{$agent_id}") != -1) {
                                url = url.replace("{$agent_id}", Configure.agent_id);
                            }
                            // If nothing is left after substitution, no activity is started.
                            if (!TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            }
                        } else {
                            // Links without the marker get the same placeholder filling and open
                            // inside the app.
                            if (url.indexOf("{$phone}") != -1) {
                                url = url.replace("{$phone}", config.phone);
                            }
                            if (url.indexOf("{$url}") != -1) {
                                url = url.replace("{$url}", "http://shop.example/");
                            }
                            if (url.indexOf("{$agent_id}") != -1) {
                                url = url.replace("{$agent_id}", Configure.agent_id);
                            }
                            if (!TextUtils.isEmpty(url)) {
                                // WebActivity receives the finished link under the "url" extra.
                                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        return view;
    }

    /**
     * Used only for the "choujiang" and "qiandao" taps; it can be replaced at any time.
     */
    public void setCallBack(ItemClick_CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Host hooks for the two menu entries that the adapter does not handle itself.
     */
    public interface ItemClick_CallBack {
        void qiandao_click();

        void choujiang_click();
    }

    public class Holder {
        public ImageView img;
        public TextView tx_title;
    }
}
