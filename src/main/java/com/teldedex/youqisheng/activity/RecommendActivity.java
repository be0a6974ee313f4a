/*
 * Lets the user recommend the app to a friend by text message. The first panel shows an editable
 * invite text, built from a string resource plus a fixed invite link. Its commit button swaps to a
 * second panel for the friend's phone number. The second commit opens the messaging app with that
 * text and number filled in. The number can also be filled from a result returned to
 * onActivityResult, which passes its codes on to respon.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;

public class RecommendActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView recommend_commit;
	private TextView recommend_cancel;
	private TextView recommend_contact;
	private TextView recommend_commit2;
	private LinearLayout recommend_1;
	private LinearLayout recommend_2;

	private EditText recommend_content;
	private EditText recommend_phone;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recommend);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		recommend_commit = (TextView) getView(R.id.recommend_commit);
		recommend_cancel = (TextView) getView(R.id.recommend_cancel);
		recommend_contact = (TextView) getView(R.id.recommend_contact);
		recommend_commit2 = (TextView) getView(R.id.recommend_commit2);
		
		recommend_1= (LinearLayout) getView(R.id.recommend_1);
		recommend_2 = (LinearLayout) getView(R.id.recommend_2);

		recommend_content = (EditText) getView(R.id.recommend_content);
		recommend_phone = (EditText) getView(R.id.recommend_phone);
		
		back_btn.setOnClickListener(this);
		recommend_commit.setOnClickListener(this);
		recommend_cancel.setOnClickListener(this);
		recommend_contact.setOnClickListener(this);
		recommend_commit2.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("推荐好友");
		// The invite link is appended directly after the resource text, so any separator must come
		// from the resource string itself.
		String content =  getResources().getString(
				R.string.recommend_info)+ "http://agent.example/invite/";
		recommend_content.setText(content);
	}

	/**
	 * 打开通信录获取手机联系人
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The codes that respon acts on travel as extras. If they are absent, the defaults 1000
		// and 10001 match neither branch in respon, so nothing changes.
		if(requestCode == 1000 && resultCode == 10001){
			int requestCode2 = data.getIntExtra("requestCode",1000);
			int resultCode2 = data.getIntExtra("resultCode", 10001);
			respon(requestCode2, resultCode2, data);
		}
	}


	/**
	 * 打开通讯录，获取联系人
	 */
	@SuppressWarnings("deprecation")
	protected void respon(int requestCode, int resultCode, Intent data) {
		// Result 2 carries the number directly as an extra. A null number leaves the field as it
		// is, and the return skips the URI lookup.
		if (resultCode == 2) {
			String number = data.getStringExtra("number");
			if(number != null){
				recommend_phone.setText(number);
			}
			return;
		}

		if (requestCode == 0) {
			if(data == null){
				return;
			}
			// Request 0 instead returns a content URI, which is queried for the number.
			Uri uri = data.getData();
			if(uri==null){
				Log.d("TAG", "uri == null");
				Toast.makeText(getApplicationContext(), "抱歉！您当前厂家使用的ROM，不支持获取联系人!",  Toast.LENGTH_LONG).show(); 
				return;
			}
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			// Reads the "number" column of the first row only. An empty cursor yields null, and a
			// missing column throws.
			String phone = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("number")) : null;
			if (phone == null) {
				Toast.makeText(getApplicationContext(), "抱歉！该联系人的号码为空!",  Toast.LENGTH_LONG).show();  
			}
            cursor.close();
			// A null phone is still set, so the field ends up empty after the toast.
			recommend_phone.setText(phone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.recommend_commit:
			// Hides the invite panel and shows the phone entry panel.
			recommend_1.setVisibility(View.GONE);
			recommend_2.setVisibility(View.VISIBLE);
			break;
		case R.id.recommend_cancel:
			finish();
			break;
		case R.id.recommend_commit2:
			String msg = recommend_content.getText().toString().trim();
			// Opens the messaging app with the recipient and body filled in, so the user still
			// sends the message there.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", msg);
			intent.putExtra("address", recommend_phone.getText().toString().trim());
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
			break;
		}
	}
	
}
