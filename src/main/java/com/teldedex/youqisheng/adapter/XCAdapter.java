/*
 * Lists promotional rows, each with text, a time, a horizontal strip of pictures and a share
 * button. addData appends rows. For every row that has pictures, it starts a background download
 * that writes them to DCIM/LXT under that row's index in this list. A share tap copies the row
 * text plus the user's promo link to the clipboard, shows a toast, and then forwards the tapped
 * view to the listener given in addData; the view's tag holds the row index.
 */
package com.teldedex.youqisheng.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.Xcsc_Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 宣传素材列表：每行文案、图片和分享按钮。各行图片存到 DCIM/LXT，文件名带 position_行号，
 * 分享时宣传页按行号取出这些图片。
 */
public class XCAdapter extends BaseAdapter {

    /**
     * Receives the share button itself. Its tag holds the row position as an Integer.
     */
    public interface MyClickListener {
        void clickListener(View v);
    }

    private Context context;
    private List<Xcsc_Bean.DataBean> list = new ArrayList<>();
    /**
     * Replaced on every addData call, so the most recent caller's listener handles share taps for
     * all rows, old and new.
     */
    private MyClickListener listener;

    public XCAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<Xcsc_Bean.DataBean> data, MyClickListener listener) {
        this.listener = listener;
        for (Xcsc_Bean.DataBean bean : data) {
            if (bean.getPics() != null) {
                // list.size() is read before the bean is added, so the files use the index the row
                // is about to take. For example, with 3 rows already present, a new row's pictures
                // are saved as position_3_0.jpg, position_3_1.jpg and so on.
                savePics(list.size(), bean.getPics());
            }
            list.add(bean);
        }
    }

    /** 下载一行的图片到 DCIM/LXT/position_行号_序号.jpg */
    private void savePics(final int position, final List<String> pics) {
        // Each row gets one thread. Its pictures download one after another, and each picture
        // fails on its own, so one bad URL skips only that file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/LXT");
                // The result of mkdirs is not checked; an existing folder is fine.
                dir.mkdirs();
                for (int i = 0; i < pics.size(); i++) {
                    File file = new File(dir, "position_" + position + "_" + i + ".jpg");
                    // Each picture is written to a .part file first and renamed only after the
                    // whole copy succeeds, so anything reading position_N_i.jpg never sees a
                    // half-written image.
                    File part = new File(dir, file.getName() + ".part");
                    try {
                        InputStream in = new URL(pics.get(i)).openStream();
                        OutputStream out = new FileOutputStream(part);
                        byte[] buf = new byte[8192];
                        // read returns -1 at the end of the stream, and the loop also stops on 0.
                        // InputStream.read returns 0 only for a zero-length buffer, which cannot
                        // happen with this 8192-byte one.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                        part.renameTo(file);
                    } catch (Exception e) {
                        // On any failure, only the partial file is deleted. A complete file with
                        // the same name that is already there stays untouched.
                        part.delete();
                    }
                }
            }
        }).start();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xc_item, null);
        }
        final Xcsc_Bean.DataBean bean = list.get(position);
        ((TextView) view.findViewById(R.id.tx_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.tx_time)).setText(bean.getCreate_time());
        LinearLayout pics = (LinearLayout) view.findViewById(R.id.lin_pics);
        // Row views are recycled, so the pictures of whichever row this view showed before are
        // removed before the new ones are added.
        pics.removeAllViews();
        if (bean.getPics() != null) {
            // 90dp converted to pixels; on a density-3 screen this is 270 px, with a right gap of
            // size/15 = 18 px between pictures.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            for (String url : bean.getPics()) {
                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 15;
                pics.addView(img, lp);
                Picasso.with(context).load(url).resize(size, size).centerCrop().into(img);
            }
        }
        View share = view.findViewById(R.id.tx_share);
        // The tag is the position at bind time and is set again every time the view is rebound.
        share.setTag(position);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文案连同推广链接复制下来，发图时粘贴
                String link = UserConfig.instance().contentString;
                // The link is left out when it is null, empty or the literal string "null".
                // Otherwise it goes on a new line after the text.
                String text = bean.getContent() + (TextUtils.isEmpty(link) || link.equals("null") ? "" : "\n" + link);
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
                Toast.makeText(context, "文案已复制", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.clickListener(v);
                }
            }
        });
        return view;
    }
}
