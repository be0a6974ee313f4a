/*
 * Runs a password-recovery screen: the user types a phone number, requests a verification code,
 * then submits the number and the code, and the password returned by the server is shown in a
 * toast. Tapping the code button validates the number, starts a 120-second countdown and sends the
 * code request. The countdown keeps the button disabled until it finishes. Both network replies
 * are handled in Volley listeners.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.tools.ViewUtils;
import com.teldedex.youqisheng.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {
	public static final int SEND_O = 0;
	public static final int SEND_E = 1;

	private EditText edit_phone;
	private EditText edit_code;
	private TextView login_code;
	private String phone;
	private DialogManager dm;

	private Context mContext;
	private VarCodeCountDownTimer mVarCodeCountDownTimer;//验证码获取倒计时
	private Dialog dialog;

	@Override
	public void initVariables() {
		super.initVariables();
		mContext = this;
		dm = new DialogManager(this);
		// 120 * 1000 = 120000 ms in total, ticking every 1000 ms, so the button label counts down
		// in whole seconds from about 120.
		mVarCodeCountDownTimer = new VarCodeCountDownTimer(120 * 1000, 1000);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.forget);
		edit_phone = ((EditText) getView(R.id.edit_phone));
		edit_code = ((EditText) getView(R.id.edit_code));
	}

	@Override
	public void initListener() {
		super.initListener();

		// login_code is only assigned here, so sendVCode and the countdown timer need initListener
		// to have run first.
		login_code = (TextView) this.getView(R.id.login_code);
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_code, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				sendVCode();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_new, new ViewUtils.OnViewUtilsClick() {
			@Override
			public void onClick(View v) {
				reSetPsw();
			}
		});
	}

	//获取验证码
	private void sendVCode() {
		// The button is disabled before validation so repeated taps cannot start a second request.
		// Each validation failure re-enables it. After a request is sent, only the timer's
		// onFinish enables it again, whatever the reply.
		login_code.setClickable(false);
		phone = edit_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
			login_code.setClickable(true);
			return;
		}
		if (!IcallUtils.isPhone(phone)) {
			Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
			login_code.setClickable(true);
			return;
		}
		// The countdown starts before the request is made, so it runs even if the request never
		// gets an answer.
		mVarCodeCountDownTimer.start();
		AppActionImpl actionImpl = new AppActionImpl(ForgetActivity.this);
		actionImpl.VerifyCode(phone, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String msg = "";
				try {
					// The value is not kept. getInt throws JSONException when code is missing or
					// not numeric, and that switches the toast to the generic failure text.
					response.getInt("code");
					msg = response.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "请求失败，请稍后再试";
				} catch (Exception ex) {
					msg = "请求失败，请稍后再试";
				}
				TUtils.showShort(getApplicationContext(), msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void reSetPsw() {
		// The number is read again here rather than taken from the phone field, so an edit made
		// after requesting the code is what gets submitted.
		String phonenumber = edit_phone.getText().toString().trim();
		String code = edit_code.getText().toString().trim();
		if (TextUtils.isEmpty(phonenumber)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!IcallUtils.isPhone(phonenumber)) {
			Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
			return;
		}


		if (IcallUtils.isNull(code)) {
			Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
			return;
		}

		AppActionImpl actionImpl = new AppActionImpl(ForgetActivity.this);
		actionImpl.BackPwd(phonenumber, code, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The defaults mean a reply that fails to parse reaches the else branch with code
				// -1 and the generic failure text.
				int code = -1;
				String msg = "请求失败，请稍后再试";
				try {
					code = response.getInt("code");
					msg = response.getJSONObject("data").getString("pwd");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception ex) {}
				// Only code 1 adds the password label before the text. Any other code shows msg as
				// it is.
				if (code == 1) {
					TUtils.showShort(getApplicationContext(), "你的密码是：" + msg);
				} else {
					TUtils.showShort(getApplicationContext(), msg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}


	@Override
	public void loadData() {
	}

	@Override
	protected void onDestroy() {
		if (mVarCodeCountDownTimer != null) {
			// Cancelling stops pending ticks, so onTick and onFinish no longer change login_code
			// once the activity is destroyed.
			mVarCodeCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The class is non-static so it can reach the activity's login_code view.
	 */
	class VarCodeCountDownTimer extends CountDownTimer {
		public VarCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; for example, 59500 ms shows as 59.
			login_code.setText("倒计时(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			// Restores the original label and makes the button clickable again.
			login_code.setText("获取验证码");
			login_code.setClickable(true);
		}
	}

}
