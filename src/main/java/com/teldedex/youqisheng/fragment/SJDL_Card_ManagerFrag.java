/*
 * Fragment that pages a card list from the server, filters it by a number range and drop-down
 * choices, and sends bulk freeze, unfreeze and transfer requests plus a recharge for one card.
 * loadData wires the views, fills the option lists and loads page 1 through getDataFromSer. When
 * userConfig.IsDL is set, it also loads the entries for card_shangj and sjListID. Dragging to the
 * bottom of the scroll view increments page and calls the loader chosen by dataType, with isLoad
 * blocking duplicate requests. Search and every successful bulk action go through getDataSearch,
 * which reuses the shared filter fields str_start_num, str_end_num, mycard_zl, mycard_type and
 * sjid.
 */
package com.teldedex.youqisheng.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyList;
import com.teldedex.youqisheng.custom.MyScrollView;
import com.teldedex.youqisheng.entity.DL_SJListBean;
import com.teldedex.youqisheng.entity.SJCardBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.PickerView;
import com.teldedex.youqisheng.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家/代理卡片管理
 *
 */
public class SJDL_Card_ManagerFrag extends BaseFragment implements View.OnClickListener{
	/**
	 * Request helper; each call gets a Volley success listener and error listener, and their
	 * callbacks update this fragment's state.
	 */
	private AppActionImpl app;
	private LayoutInflater inflater;
	private TextView 	tx_cancle, tx_ok;
	/**
	 * dialog is the picker built by showDialog and tabDialog is the confirmation built by
	 * showTabDialog; onClick dismisses them by their button IDs.
	 */
	private Dialog dialog, tabDialog;
	private Context instance;
	/**
	 * page is 1-based; it goes up on each scroll-to-bottom and back down when a page request
	 * fails. page_size is sent with every list request.
	 */
	private int page = 1, page_size = 20;
	private MyScrollView myScrollview;
	private MyList loadView;
	private LoadViewAdapter adapter;

	private TextView tx_card_type,
		tx_card_state,
		tx_card_shangj,
		tx_card_shangj_get,
		tx_all_num,
		tx_huabo, tx_dongj_all, tx_jied_all,
		tx_card_search;

	private EditText edit_start_num, edit_end_num;
	private EditText edit_phone;
	private TextView shangjia_ok;
	private Gson gson;
	private UserConfig userConfig;
	private AlertDialog myDialog;
	/**
	 * Card whose recharge button was tapped last; the OK handler in showMyDialog passes these
	 * values to recharge_card.
	 */
	private String card_num = "", card_pwd = "";
	private List<String> card_state = new ArrayList<>();
	private List<String> card_type = new ArrayList<>();
	/**
	 * card_shangj and sjListID are parallel: the label at index i belongs to the id at index i.
	 * Index 0 is a placeholder whose id is "".
	 */
	private List<String> card_shangj = new ArrayList<>();
	private List<String> sjListID = new ArrayList<>();

	/**
	 * Server codes set by getAllState; -1 stands for the first option in each list.
	 */
	private int mycard_type = -1, mycard_zl = -1;
	/**
	 * sjid is the filter id taken from tx_card_shangj. hbsjid is the transfer target parsed from
	 * the picker in showDialog.
	 */
	private String str_start_num, str_end_num, sjid = "", hbsjid = "";
	/**
	 * True while a page request is in flight, and after getDataFromSer also for 1.5 s after its
	 * response. The scroll listener checks it.
	 */
	private boolean isLoad = false;

	//是否是搜索条件
	private int dataType = 1; //1默认数据 2搜索数据


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity context kept for the Toasts shown from network callbacks.
		instance = getActivity();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.card_manager_frag, null);
		// Kept because loadData builds the adapter with it later.
		this.inflater = inflater;
		app = new AppActionImpl(getActivity());
		gson = new Gson();
		userConfig = UserConfig.instance();
		return v;
	}

	@Override
	public void initVariables() {

	}

	@Override
	public void loadData(View v) {
		myScrollview = (MyScrollView)v.findViewById(R.id.myScrollview);
		LinearLayout view_gone = (LinearLayout) v.findViewById(R.id.view_gone);
		myScrollview.setV1(view_gone);
		loadView = (MyList)v.findViewById(R.id.loadView);

		tx_card_type = (TextView)v.findViewById(R.id.tx_card_type);
		tx_card_type.setOnClickListener(this);
		tx_card_state = (TextView)v.findViewById(R.id.tx_card_state);
		tx_card_state.setOnClickListener(this);
		tx_card_shangj = (TextView)v.findViewById(R.id.tx_card_shangj);
		tx_card_shangj.setOnClickListener(this);
		tx_card_shangj_get = (TextView)v.findViewById(R.id.tx_card_shangj_get);
		tx_card_shangj_get.setOnClickListener(this);

		//==============
		LinearLayout lin_shangj_sel, lin_all_card;
		lin_shangj_sel = (LinearLayout) v.findViewById(R.id.lin_shangj_sel);
		lin_all_card = (LinearLayout) v.findViewById(R.id.lin_all_card);
		if(userConfig.IsDL) {
			lin_shangj_sel.setVisibility(View.VISIBLE);
			lin_all_card.setVisibility(View.VISIBLE);
		} else {
			lin_shangj_sel.setVisibility(View.GONE);
			lin_all_card.setVisibility(View.GONE);
		}
		//==================

		tx_card_search = (TextView)v.findViewById(R.id.tx_card_search);
		tx_card_search.setOnClickListener(this);
		edit_start_num = (EditText)v.findViewById(R.id.edit_start_num);
		edit_end_num = (EditText)v.findViewById(R.id.edit_end_num);
		tx_all_num = (TextView)v.findViewById(R.id.tx_all_num);
		tx_huabo = (TextView)v.findViewById(R.id.tx_huabo);
		tx_huabo.setOnClickListener(this);
		tx_dongj_all = (TextView)v.findViewById(R.id.tx_dongj_all);
		tx_dongj_all.setOnClickListener(this);
		tx_jied_all = (TextView)v.findViewById(R.id.tx_jied_all);
		tx_jied_all.setOnClickListener(this);


		adapter = new LoadViewAdapter(inflater);
		loadView.setAdapter(adapter);


		// Order matters: getAllState maps the selected text back by index, so reordering these
		// entries changes the codes sent. For example, card_type index 2 maps to mycard_type 3.
		card_state.add("全部");
		card_state.add("未激活");
		card_state.add("已冻结");

		card_type.add("全部");
		card_type.add("面值");
		card_type.add("现金");
		card_type.add("混合");

		// Both selectors start on their first entry, so getAllState yields -1 for each until the
		// user picks something else.
		tx_card_type.setText(card_type.get(0));
		tx_card_state.setText(card_state.get(0));

		// On each move event it checks for the bottom: content height 2000, scrollY 1400 and view
		// height 600 gives 2000 <= 2000, so the next page loads. Returning false lets the scroll
		// view keep scrolling.
		myScrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						break;
					case MotionEvent.ACTION_MOVE:
						// 滚动view的Y轴方向距离
						int scrollY = myScrollview.getScrollY();
						//获取 当前ScrollView所包含的View的高度 countHeight
						int countHeight = myScrollview.getChildAt(0).getMeasuredHeight();
						//滚动到底时 countHeight的值为 scrollY和 myScrollView 的height之和
						if (countHeight <= myScrollview.getScrollY() + myScrollview.getHeight()) {

							if(!isLoad) {
								// isLoad is set before the request so that further move events at
								// the bottom do not fire duplicate page loads.
								page++;
								isLoad = true;
								if (dataType == 1) {
									getDataFromSer();
								} else if (dataType == 2) {
									getDataSearch(str_start_num, str_end_num);
								}
							}
						}

						break;
					default:
						break;
				}
				return false;
			}
		});

		getDataFromSer();

		if(userConfig.IsDL) {
			getAllSJList();
		}

	}

	/**
	 * Loads the list with app.getTrader; when code is 1 and there is data, it fills the selector
	 * lists. Errors are ignored, which leaves card_shangj empty, so tx_huabo only shows a Toast.
	 */
	private void getAllSJList() {
		app.getTrader(userConfig.SJlogin_name, "", "", "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 1){
						DL_SJListBean obj = new Gson().fromJson(response.toString(), DL_SJListBean.class);
						List<DL_SJListBean.DataBean> datas = obj.getData();
						if(datas.size() > 0){
							initAllSJ(datas);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * Adds the placeholder, then one label per entry. Each label ends with "ID:" plus the id,
	 * which the onSelect handler in showDialog parses back out.
	 */
	private void initAllSJ(List<DL_SJListBean.DataBean> datas) {
		card_shangj.add("未选择");
		sjListID.add("");
		for(DL_SJListBean.DataBean entity : datas){
			sjListID.add(entity.getId());
			card_shangj.add("商家:"+entity.getNick_name()+"  ID:"+entity.getId()) ;
		}
	}

	/**
	 * Unfiltered list request with dataType 1. Results are appended to the adapter, so pages
	 * accumulate, and a response whose code is not 1 shows the server's msg.
	 */
	private void getDataFromSer() {
		isLoad = true;
		dataType = 1;
		app.GetCard(userConfig.SJlogin_name, page, page_size, 2, "", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 1) {
						SJCardBean obj = gson.fromJson(response.toString(), SJCardBean.class);
						List<SJCardBean.DataBean> datas = obj.getData();
						if (datas != null && datas.size() > 0) {
							adapter.addList(datas);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Clearing isLoad 1500 ms after the response keeps a fast drag from chaining page
				// loads.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isLoad = false;
					}
				}, 1500);

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				isLoad = false;
				// Rolls back the increment so the same page is tried again: page 3 fails, page
				// becomes 2, and the next scroll to the bottom requests 3 again.
				if (page > 1) {
					page--;
				}
				Toast.makeText(instance, "网络异常", Toast.LENGTH_SHORT).show();

			}
		});
	}


	@Override
	public void initListener() {

	}


	@Override
	public void onClick(View v) {
		// The fragment listens to the main views and also to the dialog buttons registered in
		// showDialog and showTabDialog.
		switch (v.getId()){
			case R.id.tx_card_type:
				Util.showPopuWindow(getActivity(), tx_card_type.getWidth(), card_type, tx_card_type);
				break;
			case R.id.tx_card_state:
				Util.showPopuWindow(getActivity(), tx_card_state.getWidth(), card_state, tx_card_state);
				break;
			case R.id.tx_card_shangj:
				Util.showPopuWindow(getActivity(), tx_card_shangj.getWidth(), card_shangj, tx_card_shangj);
				break;
			case R.id.tx_card_shangj_get:
				Util.showPopuWindow(getActivity(), tx_card_shangj_get.getWidth(), card_shangj, tx_card_shangj_get);
				break;
			case R.id.tx_huabo:
				// card_shangj stays empty until getAllSJList succeeds.
				if (card_shangj.size() > 0) {
					showDialog();
				} else {
					Toast.makeText(instance, "暂无商家可划拨", Toast.LENGTH_SHORT).show();
				}
				break;
			// Transfer flow: picker OK opens the confirmation only when a target id was picked,
			// and dialog_ok then sends the request.
			case R.id.tx_ok:
				if(dialog != null)
					dialog.dismiss();
				if(!TextUtils.isEmpty(hbsjid) && !hbsjid.equals("")) {
					showTabDialog();
				}
				break;
			case R.id.tx_cancle:
				if(dialog != null)
					dialog.dismiss();
				break;
			case R.id.tx_card_search:
				// Turns the selector text into codes, stores the range, resets to page 1 and
				// clears the list. Fetching with dataType 2 makes later scroll paging continue the
				// search.
				getAllState();
				String startNum = edit_start_num.getText().toString().trim();
				String endNum = edit_end_num.getText().toString().trim();
				str_start_num = startNum;
				str_end_num = endNum;
				page =1;
				if(adapter!= null) {
					adapter.clean();
					adapter.notifyDataSetChanged();
				}
				dataType = 2;
				getDataSearch(str_start_num, str_end_num);

				break;
			case R.id.tx_dongj_all:
				// The bulk actions read the range fresh but reuse the codes and sjid from the last
				// getAllState call, which only runs on search.
				str_start_num = edit_start_num.getText().toString().trim();;
				str_end_num = edit_end_num.getText().toString().trim();;
				dataType = 2;
				frozenAll();
				break;
			case R.id.tx_jied_all:
				str_start_num = edit_start_num.getText().toString().trim();;
				str_end_num = edit_end_num.getText().toString().trim();;
				dataType = 2;
				unfrozenAll();
				break;

			case R.id.dialog_cancel:
				if(tabDialog != null)
					tabDialog.dismiss();
				break;
			case R.id.dialog_ok:
				if(tabDialog != null)
					tabDialog.dismiss();
				str_start_num = edit_start_num.getText().toString().trim();
				str_end_num = edit_end_num.getText().toString().trim();

				// Rejects a missing target, and a target equal to the filter id sjid: with the
				// filter on "12" and the picker on "12", nothing is sent.
				if(TextUtils.isEmpty(hbsjid)){
					Toast.makeText(instance, "请选择需要划拨的商家ID", Toast.LENGTH_SHORT).show();
					return;
				}
				if(sjid.equals(hbsjid)){
					Toast.makeText(instance, "相同商家不能进行划拨", Toast.LENGTH_SHORT).show();
					return;
				}
				dataType = 2;
				HB_crad_data();
				break;

		}
	}
	
	/** 卡片列表  */
	public class ViewHolder {  
		public TextView tx_card_num;
		public TextView tx_card_pwd;
		public TextView tx_page;
		public TextView tx_the_time;
		public TextView tx_the_state;
		public TextView shangjia_pay;
	}

	/** 卡片列表适配器*/
	public class LoadViewAdapter extends BaseAdapter{
		private List<SJCardBean.DataBean> list = new ArrayList<SJCardBean.DataBean>();
		private LayoutInflater inflater;

		public LoadViewAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		 
		public void addList(List<SJCardBean.DataBean> list) {
			this. list.addAll(list);
		}
 
		public void clean(){
            this. list.clear();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cart_manager_item, null);
				holder.tx_card_num 		= (TextView) convertView.findViewById(R.id.tx_card_num);
				holder.tx_card_pwd 		= (TextView)convertView.findViewById(R.id.tx_card_pwd);
				holder.tx_page			= (TextView)convertView.findViewById(R.id.tx_page);
				holder.shangjia_pay		= (TextView)convertView.findViewById(R.id.shangjia_pay);
				holder.tx_the_time		= (TextView)convertView.findViewById(R.id.tx_the_time);
				holder.tx_the_state 	= (TextView)convertView.findViewById(R.id.tx_the_state);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SJCardBean.DataBean bean = list.get(position);
			if(bean == null)
				return convertView;
			holder.tx_card_num.setText("卡号:"+bean.getCard_num());
			holder.tx_the_time.setText(bean.getValid_end_date());
			holder.tx_card_pwd.setText("卡密:"+bean.getCard_pwd());

			// "3" shows the price as cash and every other value uses the same text as "2"; for
			// example, price 50 with "3" gives "50元现金".
			String money_type = bean.getBaoyue();
			String pagerStr = bean.getPrice() + "元话费";
			if(money_type.equals("2")) {
				pagerStr = bean.getPrice() + "元话费";
			} else if(money_type.equals("3")){
				pagerStr = bean.getPrice() + "元现金";
			}
			holder.tx_page.setText(pagerStr);

			//是否已经激活了
			String isActive = bean.getIs_actived();
			//卡是否有效
			String is_valid = bean.getIs_valid();
			// Not activated with is_valid "0" means frozen, with no recharge button. Otherwise
			// is_activated "0" shows the recharge button and "1" shows it as recharged.
			if(!isActive.equals("1") && is_valid.equals("0")) { //无效就是冻结
				holder.tx_the_state.setText("已冻结");
				holder.shangjia_pay.setVisibility(View.GONE);
			} else {
				if(isActive.equals("0")) {
					//未激活
					holder.tx_the_state.setText("未激活");
					holder.shangjia_pay.setVisibility(View.VISIBLE);
					// The listener is set again on every bind so that it captures this row's bean
					// and not the one from a recycled view.
					holder.shangjia_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							card_num = bean.getCard_num();
							card_pwd = bean.getCard_pwd();
							showMyDialog();

						}
					});
				} else if(isActive.equals("1")) {
					//已充值
					holder.tx_the_state.setText("已充值");
					holder.shangjia_pay.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Last text chosen in the picker; it is quoted in the confirmation message.
	 */
	private String tabStr_txt;
	/** 显示确认对话框 */
	private void showTabDialog(){
		RelativeLayout layout =(RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog,null);
		tabDialog = new AlertDialog.Builder(getActivity()).create();
		tabDialog.show();
		tabDialog.setCanceledOnTouchOutside(true);
		// The content is set after show(), because AlertDialog installs its own layout when first
		// shown and this replaces it.
		tabDialog.getWindow().setContentView(layout);

		dialog_cancel 	= (Button)layout.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		dialog_ok 		= (Button)layout.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		TextView text_about_FFF		= (TextView)layout.findViewById(R.id.dialog_text_about);
		text_about_FFF.setText("确定划拨到 "+tabStr_txt + "?");


	}
	
	private Button dialog_ok, dialog_cancel;
	/**
	 * Bottom-docked picker over card_shangj. Choosing an entry sets tabStr_txt and hbsjid, and OK
	 * or cancel go back to onClick.
	 */
	private void showDialog(){ 
		RelativeLayout layout =(RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.act_dialog_sel_num,null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(layout);
		tx_cancle = (TextView)layout.findViewById(R.id.tx_cancle);
		tx_ok = (TextView)layout.findViewById(R.id.tx_ok);
		tx_cancle.setOnClickListener(this);
		tx_ok.setOnClickListener(this);

		PickerView minute_pv = (PickerView) layout.findViewById(R.id.picker);
		minute_pv.setData(card_shangj);
		//滚轮选择器ScrollView
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				tabStr_txt = text;
				if(TextUtils.isEmpty(text) || text.equals("未选择")) {
					hbsjid = "";
				} else {
					// lastIndexOf takes the text after the final colon, which is the id even if
					// the nick name contains a colon: "商家:a:b  ID:37" gives "37".
					String str_id = text.substring(text.lastIndexOf(":") + 1, text.length());
					hbsjid = str_id;
				}
			}

		});
		if(card_shangj.size() > 1) {
			// Pre-selects the first real entry when there is one, skipping the placeholder.
			minute_pv.setSelected(1);
		} else {
			minute_pv.setSelected(0);
		}

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Lifts the bottom-docked dialog 40 px above the bottom edge.
		lp.y = 40;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.DataSheetAnimation);
	}

	/** 获取划拨商家ID */
	private void getHuaBoState() {
		String sj_id 	= tx_card_shangj_get.getText().toString().trim();
		for(final String m : card_shangj) {
			if (sj_id.equals(m)) {
				int value = card_shangj.indexOf(m);
				hbsjid = sjListID.get(value);
			}
		}
	}

	/**
	 * Selector text to codes: type indexes 0, 1 and 2 give -1, 0 and 3, and any other text gives
	 * 4. State index 0 gives -1, index 1 gives 1, and any other text gives 3, so the third entry
	 * maps to 3.
	 */
	private void getAllState() {
		String card_type_str 	= tx_card_type.getText().toString().trim();
		String card_state_str 	= tx_card_state.getText().toString().trim();
		String card_shangj_str 	= tx_card_shangj.getText().toString().trim();
		
		if(card_type_str.equals(card_type.get(0))) {
			mycard_type = -1;
		} else if (card_type_str.equals(card_type.get(1))) {
			mycard_type = 0;
		} else if (card_type_str.equals(card_type.get(2))) {
			mycard_type = 3;
		} else {
			mycard_type = 4;
		}
		
		if(card_state_str.equals(card_state.get(0))) {
			mycard_zl = -1;
		} else if (card_state_str.equals(card_state.get(1))) {
			mycard_zl = 1;
		} else {
			mycard_zl = 3;
		}
		//商家是否选择
		for(final String m : card_shangj) {
			if (card_shangj_str.equals(m)) {
				int value = card_shangj.indexOf(m);
				sjid = sjListID.get(value);
			}
		}
	}
	
	/** 全部冻结 */
	private void frozenAll(){
		app.frozenAll(userConfig.SJlogin_name, str_start_num, str_end_num, mycard_zl, mycard_type, sjid, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String msg	 	= response.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
					int code 		= response.getInt("code");
					if(code == 1) {
						refreData();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}

	
	/** 全部解冻 */
	private void unfrozenAll(){
		app.unfrozenAll(userConfig.SJlogin_name, str_start_num, str_end_num, mycard_zl, mycard_type, sjid, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					String msg 		= response.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
					int code 		= response.getInt("code");
					if(code == 1) {
						refreData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}

	/** 商家划拨数据 */
	private void HB_crad_data() {
		app.autoHb(userConfig.SJlogin_name,
				str_start_num,
				str_end_num,
				mycard_zl,
				mycard_type,
				hbsjid,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
					if (code == 1) {
						refreData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/** 刷新数据 */
	public void refreData(){
		String startNum 	= edit_start_num.getText().toString().trim();
		String endNum 		= edit_end_num.getText().toString().trim();
		str_start_num 		= startNum;
		str_end_num 		= endNum;
		page = 1;
		if(adapter!= null) {
			adapter.clean();
			adapter.notifyDataSetChanged();
		}
		getDataSearch(str_start_num, str_end_num);
	}

	/**
	 * 查询数据
	 */
	private void getDataSearch(String num_start, String num_stop) {
		isLoad = true;
		app.getCardSearch(userConfig.SJlogin_name,
				page,
				page_size,
				num_start,
				num_stop,
				mycard_zl,
				mycard_type,
				sjid,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						isLoad = false;
						try {
							int code = response.getInt("code");
							String msg = response.getString("msg");

							// The total is shown whenever the response has it, even if code is not
							// 1.
							if(response.has("total")){
								int total = response.getInt("total");
								tx_all_num.setText(""+total);
							}

							if(code == 1){
								SJCardBean obj = gson.fromJson(response.toString(), SJCardBean.class);
								List<SJCardBean.DataBean> datas = obj.getData();
								if(datas != null && datas.size() > 0){
									adapter.addList(datas);
									adapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						isLoad = false;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoad = false;
						if (page > 1) {
							page--;
						}
						Toast.makeText(instance, "网络异常", Toast.LENGTH_SHORT).show();
						
					}
				});
	}

	//给手机号充值
	private void showMyDialog() {
		RelativeLayout layout =(RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.recharge_dialog,null);
		myDialog = new AlertDialog.Builder(getActivity()).create();
		// A text-input view set before show() lets the window open the soft keyboard for
		// edit_phone in the layout that replaces it.
		myDialog.setView(new EditText(getActivity()));
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.getWindow().setContentView(layout);

		edit_phone			= (EditText)layout.findViewById(R.id.edit_phone);
		shangjia_ok 		= (TextView)layout.findViewById(R.id.shangjia_ok);
		shangjia_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = edit_phone.getText().toString().trim();
				if(TextUtils.isEmpty(phone)) {
					Toast.makeText(instance,"请输入手机号码...",Toast.LENGTH_SHORT).show();
				} else {
					// Disabled so that repeated taps cannot send a second recharge; both callbacks
					// in recharge_card enable it again.
					shangjia_ok.setEnabled(false);
					recharge_card(phone, card_num, card_pwd);
				}
			}
		});
	}

	private void recharge_card(String phone, String card_num, String card_pwd) {
		app.RechargeToUser(userConfig.SJlogin_name, phone, card_num, card_pwd, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				shangjia_ok.setEnabled(true);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				shangjia_ok.setEnabled(true);
			}
		});

		// The dialog closes as soon as the request is queued, not when it returns; the result
		// arrives later as a Toast.
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

}
