/*
 * Shows an invite code and a QR code of the share URL, and shares an image through the one-key
 * share sheet. On a tap, onClick opens MyDialog2 with the current QR bitmap. The dialog returns an
 * image path through getUrl, which stores it in imgFileName and calls showShare. A second path,
 * showImageDialog, renders a share card to a bitmap and saves it to external storage on a worker
 * thread via getBitmap and saveImage, then posts message 1 to handler, which calls showShare on
 * the handler's thread. qrCodeBitmap and imgFileName are shared across these paths, so showShare
 * always uses the most recently stored path.
 */
package com.teldedex.youqisheng.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.zxing.WriterException;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.CircleImageView;
import com.teldedex.youqisheng.custom.MyDialog2;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.ImageLoadUtil;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.feezu.liuli.timeselector.Utils.TextUtil;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class Share_Fra_pic extends BaseFragment implements View.OnClickListener,
		MyDialog2.File_Url_Callback {
	private RelativeLayout rel_share_pic;
	private ImageView img_share_pic;
	private TextView text_share;
	private String share_url;
	private ImageView iv_qrcode;
	/**
	 * Created by initQR at size 400, or by showImageDialog at size 350 if it is still null; it
	 * stays null when encoding fails.
	 */
	private Bitmap qrCodeBitmap;
	private MyDialog2 dialog2;
	/**
	 * Absolute path of the image passed to the share sheet; it is written by getUrl or by the save
	 * thread and read by showShare and its QQ/QZone callback.
	 */
	private String imgFileName;

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_pic, null);
		Bundle arguments = getArguments();

		share_url = arguments.getString("share_url", "http://");
		// Must be set here because loadData reads encode_uid from it right after the views are
		// bound.
		userConfig = UserConfig.instance();
		return view;
	}

	@Override
	public void loadData(View v) {
		rel_share_pic = (RelativeLayout) v.findViewById(R.id.rel_share_pic);
		img_share_pic = (ImageView) v.findViewById(R.id.img_share_pic);
		text_share = (TextView) v.findViewById(R.id.text_share);
		text_share.setOnClickListener(this);
		iv_qrcode = (ImageView) v.findViewById(R.id.iv_qrcode);
		TextView tx_code_num = (TextView) v.findViewById(R.id.tx_code_num);
		tx_code_num.setText("邀请码： " + userConfig.encode_uid);
		if (!TextUtils.isEmpty(share_url)) {
			initQR();
		}
	}

	@Override
	public void initVariables() {
	}

	@Override
	public void initListener() {
	}

	public void initQR() {
		try {
			if (!TextUtil.isEmpty(share_url)) {
				qrCodeBitmap = EncodingHandler.createQRCode(share_url, 400);
				if (qrCodeBitmap != null) {
					iv_qrcode.setImageBitmap(qrCodeBitmap);
				}
			} else {
				Toast.makeText(getActivity(), "生成二维码出现错误", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * Writes bmp as a JPEG at quality 80 to myshare_image.jpg in the "Boohee" folder under the
	 * external storage root and returns that file's absolute path. Write errors are only printed,
	 * so a path is returned even if nothing was written.
	 */
	public static String saveImage(Bitmap bmp) {
		String imgFileName = null;
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		} else {
			File file = new File("myshare_image" + ".jpg");
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
		// Opening a FileOutputStream truncates an existing file, so each save replaces the
		// previous image at the same path.
		File file = new File(appDir, "myshare_image" + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgFileName = file.getAbsolutePath();
		return imgFileName;
	}

	/**
	 * Saving runs on a new thread to keep file I/O off the caller's thread; a null bitmap does
	 * nothing. After a save, message what=1 goes to handler, which calls showShare.
	 */
	public void getBitmap(final Bitmap bitmap) {
		if (bitmap != null) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					imgFileName = saveImage(bitmap);
					if (!TextUtils.isEmpty(imgFileName)) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			}) {
			};
			thread.start();
		}

	}

	private Dialog dialog;

	/**
	 * Each tap builds a new MyDialog2 with the current qrCodeBitmap, which may be null if QR
	 * encoding failed, and registers this fragment so getUrl receives the chosen image path.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_share) {
			dialog2 = new MyDialog2(getActivity(), qrCodeBitmap);
			if (dialog2 != null) {
				dialog2.getCallback(this);
				dialog2.show();
			}
		}
	}

	private RelativeLayout share_view;

	/**
	 * Shows the share card dialog and fills the avatar with the remote icon or a drawable
	 * fallback. A background thread decodes and rounds the banner, then the UI thread sets the
	 * banner and QR code, snapshots share_view, and passes the bitmap to getBitmap for saving and
	 * sharing.
	 */
	private void showImageDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final RelativeLayout relativeView = (RelativeLayout) inflater.inflate(
				R.layout.share_dialog_new, null);

		dialog = new AlertDialog.Builder(getActivity()).create();

		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		// The content view is set only after show(), so the alert's own layout, installed when it
		// is first shown, does not replace relativeView.
		dialog.getWindow().setContentView(relativeView);

		// 用户头像
		CircleImageView img_user_icon = (CircleImageView) relativeView
				.findViewById(R.id.img_circle);
		if (!TextUtils.isEmpty(userConfig.user_icon_l)) {
			if (!TextUtils.isEmpty(userConfig.user_icon_l)) {

				AsyncBitmapLoader imgLoader = new AsyncBitmapLoader();
				imgLoader.loadBitmap("", getActivity(), img_user_icon,
						userConfig.user_icon_l,
						new AsyncBitmapLoader.ImageCallBack() {

							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
			}

		} else {
			img_user_icon.setBackgroundResource(R.drawable.aa);
		}

		share_view = (RelativeLayout) relativeView
				.findViewById(R.id.share_view);
		final ImageView lin_bt = (ImageView) relativeView
				.findViewById(R.id.imageView);
		final ImageView imageView_code = (ImageView) relativeView
				.findViewById(R.id.imageView_code);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final Bitmap bm = BitmapFactory.decodeResource(
							getResources(), R.drawable.shrae_img);
					// Decoding and rounding with a corner value of 30 happen off the UI thread;
					// the views are updated only inside runOnUiThread below.
					final Bitmap map = ImageLoadUtil.toRoundCorner(bm, 30);
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (map != null) {
								lin_bt.setImageBitmap(map);
							} else {
								lin_bt.setImageBitmap(null);
							}

							try {
								// Reuses the QR code from initQR if there is one; otherwise it
								// encodes share_url at size 350 so the snapshot includes a code.
								if (qrCodeBitmap != null) {
									imageView_code
											.setImageBitmap(qrCodeBitmap);
								} else {
									if (!TextUtil.isEmpty(share_url)) {
										qrCodeBitmap = EncodingHandler
												.createQRCode(share_url, 350);
										if (qrCodeBitmap != null) {
											imageView_code
													.setImageBitmap(qrCodeBitmap);
										}
									}
								}

								// The drawing cache must be enabled and built before it is read,
								// and it is disabled only after the bitmap has been created from
								// it.
								share_view.setDrawingCacheEnabled(true);
								share_view.buildDrawingCache();
								Bitmap bmp = Bitmap.createBitmap(share_view
										.getDrawingCache());
								share_view.setDrawingCacheEnabled(false);
								if (bmp != null) {
									getBitmap(bmp);
								}

							} catch (Exception e) {
								Toast.makeText(getActivity(), "未知错误，请重新进入",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Sets the app name as the title and imgFileName as the image, so a path must already be
	 * stored. For QQ and QZone, the callback clears the text, title and title URL, so only the
	 * image is shared.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		final String title = getString(R.string.app_name);
		oks.setTitle(title);

		oks.setImagePath(imgFileName);// 确保SDcard下面存在此张图片

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
					paramsToShare.setText(null);
					paramsToShare.setTitle(null);
					paramsToShare.setTitleUrl(null);
					paramsToShare.setImagePath(imgFileName);
				} else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
					paramsToShare.setText(null);
					paramsToShare.setTitle(null);
					paramsToShare.setTitleUrl(null);
					paramsToShare.setImagePath(imgFileName);
				}
			}
		});
		// 启动分享界面
		oks.setSite("test");
		oks.show(getActivity());
	}

	private UserConfig userConfig;

	/**
	 * Called back by MyDialog2. An empty path shows a failure toast. Any other path becomes the
	 * share image and opens the share sheet.
	 */
	@Override
	public void getUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			imgFileName = url;
			showShare();
		} else {
			Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. what ==
	 * 1 is the save-complete signal sent by getBitmap.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				showShare();
			}
		};
	};
}
