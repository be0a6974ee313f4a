/*
 * A sign-in screen. loadData binds the back and sign-in buttons and styles the sign-in button from
 * state: "0" makes it enabled, any other non-empty value disables it and turns it gray, and an
 * empty state leaves the layout's look. A tap disables the button at once and calls GetSignIn. A
 * reply with code 1 shows a success toast and any other code shows the server's msg, while only a
 * network error turns the button back on.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONObject;

public class MySignInActivity extends BaseActivity implements View.OnClickListener{

	private TextView sign_in;
	private MySignInActivity instance;
	private String state;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		setContentView(R.layout.act_sign_in);
	}

	@Override
	public void loadData() {
		TextView back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		sign_in = (TextView) findViewById(R.id.sign_in);
		sign_in.setOnClickListener(this);
		if(!TextUtils.isEmpty(state)){
			if(state.equals("0")){
				sign_in.setEnabled(true);
				sign_in.setBackgroundResource(R.drawable.text_selector_commit);
			}else{
				sign_in.setEnabled(false);
				sign_in.setBackgroundColor(getResources().getColor(R.color.gray_));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sign_in:
			// Disabling before the request is sent stops repeated taps from sending duplicate
			// sign-ins while one is pending.
			sign_in.setEnabled(false);
			sign_in.setBackgroundColor(getResources().getColor(R.color.gray_));
			signIn();
			break;
		}
	}
	
	private void signIn(){
		AppActionImpl app = new AppActionImpl(instance);
		app.GetSignIn(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				// After any server reply the button stays disabled, whether the code is 1 or not.
				Toast.makeText(instance, arg0.optInt("code") == 1 ? "签到成功" : arg0.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(instance, "签到失败，请重试", Toast.LENGTH_SHORT).show();
				// Re-enabled only on a Volley error so the user can retry. It gets the plain app
				// colour, not the commit selector drawable.
				sign_in.setEnabled(true);
				sign_in.setBackgroundColor(getResources().getColor(R.color.main_app_color));
			}
		});
	}
	
}
