/*
 * Tops up an account with a card number and card password. recharge trims and checks the three
 * fields locally, then potRecharge posts them through AppActionImpl.AccountRecharge. The server's
 * msg appears in a confirm dialog, and when code is 1, closing that dialog also closes the screen.
 * A second flow, getDataFromService, fetches ShareData and shows a share-prompt dialog whose
 * buttons are routed through the same onClick. The records link opens ChongzjActivity. app is only
 * created in loadData, so both network methods depend on loadData having run first.
 */
package com.teldedex.youqisheng.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.ShareData;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.ui.DialogManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Builds the confirm dialogs that show recharge results.
	 */
	private DialogManager dm;

	private TextView back_btn;
	private TextView main_title;
	private TextView recharge_commit;
	
	private EditText recharge_num;
	private EditText recharge_pwd;
	private EditText recharge_phone;
	private TextView pay_money;

	/**
	 * id, pwd and phone are captured by recharge and then read by potRecharge, so they must be set
	 * before potRecharge runs.
	 */
	private String id;
	private String pwd;
	private String phone;

	private UserConfig config;
	private Dialog dialog;

	public boolean isShare = false;

	/**
	 * The share-prompt dialog. Its dialog_ok and dialog_cancel buttons report to this activity's
	 * onClick.
	 */
	private Dialog dialog2;

	private Button dialog_ok;

	private int type = 0;

	private AppActionImpl app;

	/**
	 * Stays null until getDataFromService receives a code-1 response.
	 */
	private  ShareData data;


	@Override
	public void initVariables() {
		super.initVariables();
		
		config = UserConfig.instance();
		dm = new DialogManager(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recharge);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		recharge_commit = (TextView) getView(R.id.recharge_commit);
		
		back_btn.setOnClickListener(this);
		recharge_commit.setOnClickListener(this);
		
		recharge_num = (EditText) getView(R.id.recharge_num);
		recharge_pwd = (EditText) getView(R.id.recharge_pwd);
		recharge_phone = (EditText) getView(R.id.recharge_phone);
		pay_money = (TextView) getView(R.id.pay_money);
		// The pay_money view is shown and relabelled as the recharge-records link.
		pay_money.setVisibility(View.VISIBLE);
		pay_money.setText("充值记录");
		pay_money.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		app = new AppActionImpl(this);
		main_title.setText("账号充值");
		// Prefills the phone field from the stored user config; the user may still edit it.
		recharge_phone.setText(config.phone);
		
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the layout views and from the share dialog's buttons, telling them
		// apart by view id.
		switch (v.getId()) {
		case R.id.back_btn:
			IcallUtils.hideSoftInput(RechargeActivity.this);
			finish();
			break;
		case R.id.recharge_commit:
			recharge();
			break;
		// This id exists only in the share dialog, so dialog2 has been created whenever this case
		// runs.
		case R.id.dialog_ok:
			dialog2.dismiss();
			if(data==null){
				return;
			}
			showShare(data);
			break;
		case R.id.dialog_cancel:
			dialog2.dismiss();
			break;
		case R.id.pay_money:
			startActivity(new Intent(RechargeActivity.this,ChongzjActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On code 1, the whole response is mapped into ShareData and the share prompt is shown. Any
	 * other code shows the server's msg as a toast. A response without code or msg is only
	 * printed.
	 */
	private void getDataFromService(){
		final Gson gson = new Gson();
		app.getCZShare(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            	try {
        			int code = response.getInt("code");
        			String msg = response.getString("msg");
        			if(code==1){
        				data = gson.fromJson(response.toString(),ShareData.class);
        				if(data !=null)
        					showMyDialog();
        			}else {
        				Toast.makeText(RechargeActivity.this,msg, Toast.LENGTH_SHORT).show();
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            }
	    },new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}
	
	/**
	 * Validation order is phone, then card number, then password, and only the first failure is
	 * reported. The card number and password each need at least 5 characters after trimming, so
	 * "1234" is rejected and "12345" passes.
	 */
	private void recharge(){
		IcallUtils.hideSoftInput(RechargeActivity.this);
		phone = recharge_phone.getText().toString().trim();
		id = recharge_num.getText().toString().trim();
		pwd = recharge_pwd.getText().toString().trim();
		
		if (!IcallUtils.isPhone(phone)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (id.length() < 5) {
			Toast.makeText(getApplicationContext(), "请输入正确的充值卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (pwd.length() < 5) {
			Toast.makeText(getApplicationContext(), "请输入正确的充值卡密", Toast.LENGTH_SHORT).show();
			return;
		}

		// Sends empty strings for title and desc.
		potRecharge("","");
	}

	/**
	 * code defaults to -1 and msg to "", so a response without a readable code counts as a failure
	 * and shows an empty-message dialog. On code 1, the dismiss listener finishes the activity,
	 * however the dialog is closed. A network error shows only a short toast.
	 */
	private void potRecharge(String title,String desc){
		app.AccountRecharge(phone, id, pwd, title, desc, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				int code = -1;
				String msg = "";
				try {
					code = response.getInt("code");
					msg = response.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				if(code!=1){
					dialog = dm.createDialogForConfirm(msg);
					dialog.show();
				}else{
					dialog = dm.createDialogForConfirm(msg);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							finish();
						}
					});
					dialog.show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
			}
		});
	}

	/**
	 * show() is called before the window's content is replaced, because an AlertDialog sets up its
	 * own content when first shown and would overwrite a view set earlier. Both buttons use this
	 * activity as listener, and the single-button variant is hidden.
	 */
	private void showMyDialog() {
		RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(
				RechargeActivity.this).inflate(R.layout.act_dialog, null);
		dialog2 = new AlertDialog.Builder(RechargeActivity.this).create();
		dialog2.show();
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.getWindow().setContentView(mRelativeLayout);
		dialog_ok = (Button) mRelativeLayout.findViewById(R.id.dialog_ok);
		dialog_ok.setText("去分享");
		dialog_ok.setOnClickListener(this);
		Button dialog_cancel = (Button) mRelativeLayout
				.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok_one = (Button) mRelativeLayout.findViewById(R.id.dialog_ok_one);
		dialog_ok_one.setVisibility(View.GONE);

		TextView textView = (TextView) mRelativeLayout
				.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) mRelativeLayout
				.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		textView.setText("请分享后再充值");
	}
	/**
	 * 判断是否属于主进程
	 * @return
	 */
	public boolean isMainProcess(){
		// Scans the running processes for one whose pid equals this process's pid and whose name
		// equals the package name. It returns true only on that match.
		ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcess = getPackageName();

		int myPid = android.os.Process.myPid();

		for (ActivityManager.RunningAppProcessInfo info : processInfos){
			if (info.pid == myPid && mainProcess.equals(info.processName)){
				return true;
			}
		}
		return false;
	}

    private void showShare(ShareData data) {

    }

}
