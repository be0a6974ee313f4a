/*
 * Shows one banner image taken from its arguments, rounds it, and reports a background colour for
 * it through a callback. onCreateView calls initView, which loads the bitmap on a new thread,
 * posts it to the ImageView, and runs Palette asynchronously. Palette gives the light vibrant
 * colour, or the app's main colour if none is found, to the BackColorCallBack together with the
 * page index "dex". Tapping the image opens either a web page or a product screen, depending on
 * the link's prefix.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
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
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.PicassoRoundTrans;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class RoundImageFragment extends Fragment {

    private ImageView img_view;
    private PicassoRoundTrans trans;
    private BackColorCallBack callBack;

    /**
     * dex is the index passed in the arguments, so the host can tell which page the colour belongs
     * to; color is a packed RGB int.
     */
    public interface BackColorCallBack {
        public void bgColor(int dex, int color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.img_fragment, container, false);
        if (view != null) {
            // The rounding transform with radius 30 is created once per fragment instance and
            // reused if the view is created again.
            if (trans == null) {
                trans = new PicassoRoundTrans(30);
            }
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        img_view = (ImageView) view.findViewById(R.id.img_view);
        // Arguments must have been set before the view is created; without them getArguments
        // returns null and the reads below throw.
        Bundle bundle = getArguments();
        final String img_url = bundle.getString("img_url");
        final String link_url = bundle.getString("link_url");
        final int dex = bundle.getInt("dex");
        if (!TextUtils.isEmpty(img_url)) {
            if (img_view != null) {
                // Picasso's get() loads synchronously and refuses to run on the main thread, so
                // the download runs on its own thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap bitmap = Picasso.with(getActivity())
                                    .load(img_url)
                                    .transform(trans)
                                    .config(Bitmap.Config.RGB_565)
                                    .get();
                            if (bitmap != null) {
                                // Views may only be touched on the main thread, so the result is
                                // posted back through the ImageView.
                                img_view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        img_view.setImageBitmap(bitmap);
                                        palette(dex, bitmap);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
        if (img_view != null) {
            img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(link_url)) {
                        Toast.makeText(getActivity(), "链接为空，跳转失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        return;
                    }
                    if (link_url.startsWith("http")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", link_url);
                        AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
                    } else if (link_url.startsWith("shop://")) {
                        String goodIds = link_url.replace("shop://", "");
                        startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", goodIds));
                    }
                }
            });
        }
    }

    /**
     * Performs the same two steps as the posted runnable: shows the bitmap, then starts colour
     * extraction.
     */
    private void setBitmap(int dex, Bitmap bitmap) {
        img_view.setImageBitmap(bitmap);
        palette(dex, bitmap);
    }

    /**
     * generate runs in the background and calls back on the main thread; nothing is reported if no
     * callback is set or the palette is null.
     */
    private void palette(final int dex, Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    Palette.Swatch swatch = palette.getLightVibrantSwatch();
                    if (swatch != null) {
                        if (callBack != null) {
                            callBack.bgColor(dex, swatch.getRgb());
                        }
                    } else {
                        if (callBack != null) {
                            // The view's resources: the fragment may have been detached by the time
                            // the palette finishes.
                            callBack.bgColor(dex, img_view.getResources().getColor(R.color.main_app_color));
                        }
                    }
                }
            }
        });
    }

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

    /**
     * Must be set before Palette finishes, or that image's colour is dropped.
     */
    public void setBackColorCallBack(BackColorCallBack callBack) {
        this.callBack = callBack;
    }
}
