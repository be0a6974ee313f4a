/*
 * Lets the user crop a picture passed in as the "img_url" extra and returns the result to the
 * caller. loadData loads the image into the CropImageView with a 1:1 frame. The tet buttons switch
 * between a free frame and the ratios 1:1, 4:3 and 3:4. tet_ok crops into the bitmap field and
 * previews it, and pay_money saves that bitmap to a temp file and returns its path. Saving is
 * refused until a crop has been made.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.ImageLoadUtil;
import com.teldedex.youqisheng.tools.TUtils;

public class Cropper_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tet_1, tet_2, tet_3, tet;
    private ImageView img_newicon;
    private CropImageView cropper_img;
    private TextView back_btn, main_title, pay_money, tet_ok;
    private Cropper_Activity instance;
    private String img_url;
    /**
     * The last cropped result, set only by initImg; it stays null until tet_ok is pressed, and
     * pay_money checks for that.
     */
    private Bitmap bitmap;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.lay_cropper);
        instance = this;
        img_url = getIntent().getStringExtra("img_url");
        back_btn = (TextView) findViewById(R.id.back_btn);
        pay_money = (TextView) findViewById(R.id.pay_money);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setVisibility(View.GONE);
        back_btn.setOnClickListener(this);
        pay_money.setVisibility(View.VISIBLE);
        pay_money.setOnClickListener(this);
        pay_money.setText("完成裁剪");
        tet_ok = (TextView) findViewById(R.id.tet_ok);
        tet_ok.setOnClickListener(this);
        cropper_img = (CropImageView) findViewById(R.id.cropper_img);
        img_newicon = (ImageView) findViewById(R.id.img_newicon);
        tet_1 = (TextView) findViewById(R.id.tet_1);
        tet_2 = (TextView) findViewById(R.id.tet_2);
        tet_3 = (TextView) findViewById(R.id.tet_3);
        tet = (TextView) findViewById(R.id.tet);
        tet_1.setOnClickListener(instance);
        tet_2.setOnClickListener(instance);
        tet_3.setOnClickListener(instance);
        tet.setOnClickListener(instance);
    }

    @Override
    public void loadData() {
        //设置默认裁剪区域为1:1
        cropper_img.setFixedAspectRatio(true);
        cropper_img.setAspectRatio(1, 1);
        // If the extra is missing or loading throws, the cropper stays empty and the error is
        // ignored.
        if (!TextUtils.isEmpty(img_url)) {
            try {
                // Loaded through ImageLoadUtil.getSmallBitmap with 480 and 800 as arguments, not
                // as the full file.
                Bitmap bitmap = ImageLoadUtil.getSmallBitmap(img_url, 480, 800);
                cropper_img.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scales a drawable resource up to the screen width with the same factor on both axes, so its
     * aspect ratio is kept. For example, a 360 px wide image on a 1080 px screen gives sx = sy =
     * 3. Images already as wide as the screen or wider are copied at scale 1.
     */
    public Bitmap getBitmap(int id) {
        //拉伸图片
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();//获取屏幕的宽度
        Bitmap b = BitmapFactory.decodeResource(getResources(), id);//获取资源中的图片
        float sx, sy;
        if (b.getWidth() < w) {
            sx = (float) w / b.getWidth();
            sy = sx;
        } else {
            sx = sy = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap nbitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return nbitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.pay_money:
                if (bitmap != null) {
                    // The current time in milliseconds names the file, so each save gets a new
                    // name; an empty path is treated as a failed save.
                    String savePath = TUtils.saveTempBitmap(bitmap, (System.currentTimeMillis() + ".jpg"));
                    if (!TextUtils.isEmpty(savePath)) {
                        Intent intent = new Intent();
                        // The caller reads the saved file path under the key "logo_url" when the
                        // result is RESULT_OK.
                        intent.putExtra("logo_url", savePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(instance, "图片异常，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(instance, "您还未裁剪出需要上传的图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tet_ok:
                initImg();
                break;
            case R.id.tet:
                cropper_img.setFixedAspectRatio(false);
                break;
            case R.id.tet_1:
                cropper_img.setFixedAspectRatio(true);
                cropper_img.setAspectRatio(1, 1);
                break;
            case R.id.tet_2:
                cropper_img.setFixedAspectRatio(true);
                cropper_img.setAspectRatio(4, 3);
                break;
            case R.id.tet_3:
                cropper_img.setFixedAspectRatio(true);
                cropper_img.setAspectRatio(3, 4);
                break;
        }

    }

    private void initImg() {
        try {
            // If cropping throws, both the bitmap field and the preview keep their previous
            // values.
            bitmap = cropper_img.getCroppedImage();
            img_newicon.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

}
