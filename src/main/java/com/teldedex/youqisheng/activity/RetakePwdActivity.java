/*
 * Runs the change-password screen for the logged-in user. The old password is checked on the
 * device against the stored UserConfig password before anything is sent. getCode asks the server
 * to send a verification code to config.phone, and retakepwd submits that code with the new
 * password. On success the stored password is updated, and the screen closes 300 ms after the
 * confirmation dialog is dismissed.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class RetakePwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn, main_title;
	private TextView retake_commit;
	private TextView get_yzm_key;
	private EditText et_old_pwd, et_new_pwd;
	private EditText et_new_yzm;
	private Dialog dialog;
	private UserConfig config;
	private AppAction app;
	private DialogManager dm;
	/**
	 * Holds the code value from the most recent send-code reply.
	 */
	private int yam_code;

	@Override
	public void initVariables() {
		super.initVariables();

		dm = new DialogManager(RetakePwdActivity.this);
		app = new AppActionImpl(RetakePwdActivity.this);
		config = UserConfig.instance();

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.retakepwd);

		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		retake_commit = getView(R.id.retake_commit);

		et_old_pwd = getView(R.id.et_old_pwd);
		et_new_pwd = getView(R.id.et_new_pwd);
		get_yzm_key = getView(R.id.get_yzm_key);
		et_new_yzm = getView(R.id.et_new_yzm);

		get_yzm_key.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		retake_commit.setOnClickListener(this);

	}

	@Override
	public void loadData() {
		main_title.setText("修改密码");
	}

	/**
	 * Routes the three buttons. On commit the checks run in order: old password present, old
	 * password equal to config.password, new password 6 to 15 characters passing isPwd, network
	 * available, then verification code present. The first failure shows a toast and stops.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			IcallUtils.hideSoftInput(RetakePwdActivity.this);
			finish();
			break;
		case R.id.get_yzm_key:
			getCode();
			break;
		case R.id.retake_commit:
			IcallUtils.hideSoftInput(RetakePwdActivity.this);
			String old_str = et_old_pwd.getText().toString().trim();
			String new_str = et_new_pwd.getText().toString().trim();
			String new_yzm = et_new_yzm.getText().toString().trim();

			if (IcallUtils.isNull(old_str)) {
				Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// The comparison is local, so the old password is only accepted when it matches the
			// value last saved in UserConfig.
			if (!old_str.equals(config.password)) {
				Toast.makeText(getApplicationContext(), "原密码错误", Toast.LENGTH_SHORT).show();
				return;
			}

			if(new_str.length() < 6 || new_str.length() > 15 || !IcallUtils.isPwd(new_str)) {
				Toast.makeText(getApplicationContext(), "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT).show();
				return;
			}

			if(!NetWorkUtils.isNetWorkAvailable(RetakePwdActivity.this)) {
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}

			// 验证码判断
			if (TextUtils.isEmpty(new_yzm)) {
				Toast.makeText(getApplicationContext(),"验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			retakepwd(new_yzm, new_str);
			break;

		}
	}

	// 网络请求
	// 发送验证码
	private void getCode() {

		// Disabled and marked selected while the request is in flight; both callbacks undo this,
		// so there is no cooldown.
		get_yzm_key.setClickable(false);
		get_yzm_key.setSelected(true);

		// Passes an empty code string and the stored phone number instead of a user-entered value.
		app.VerifyCode(config.phone, "",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String msg = "请求失败，请稍后再试";
						try {
							yam_code = response.getInt("code");
							msg = response.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						catch (Exception e) {
						}
						get_yzm_key.setClickable(true);
						get_yzm_key.setSelected(false);
						TUtils.showShort(getApplicationContext(),msg);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						get_yzm_key.setClickable(true);
						get_yzm_key.setSelected(false);
						TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");

					}
				});
	}

	// 重置密码
	private void retakepwd(String str_yzm, final String newPwd) {

		app.ReTakePwd(str_yzm, newPwd, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				int code;
				try {
					code = arg0.getInt("code");
					String msg = arg0.getString("msg");
					// Any code other than 1 shows the server message in a confirm dialog and
					// leaves the stored password unchanged.
					if (code != 1) {
						dialog = dm.createDialogForConfirm(msg);
						dialog.show();
					} else {
						// Saves the trimmed new password so the next old-password check on this
						// screen uses it.
						config.password = newPwd;
						config.saveUserConfig(RetakePwdActivity.this);
						dialog = dm.createDialogForConfirm("修改密码成功，您的密码是："
								+ et_new_pwd.getText().toString() + "请牢记!");
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Closes the screen 300 ms after the success dialog is dismissed,
								// using the mhandler field.
								mhandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										finish();
									}
								}, 300);

							}
						});
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}
		});
	}

}
