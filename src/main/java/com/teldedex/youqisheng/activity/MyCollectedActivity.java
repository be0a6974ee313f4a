/*
 * Lists either favourites or browsing history, chosen by the "CollectCode" extra. Either list is
 * read from a ListDataSaveUtil store, under a preference name and key that depend on the mode.
 * initViews turns every entry of every stored map into a History_Goods_bean. loadData reverses
 * that list and caps it at 30, then wires taps to open a detail page for each goods type. A long
 * press opens a confirm dialog, and onClick then deletes that goods id from the stored maps and
 * the list. The header button wipes the whole store.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MyCollectAdapter;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyCollectedActivity extends BaseActivity implements LoadListView.ILoadListener,View.OnClickListener {

	private MyCollectedActivity instance;
	private TextView back_btn;
	private TextView main_title;
	private LoadListView loadView;
	private MyCollectAdapter adapter;

	/**
	 * 1 means favourites; any other value means history. It decides the store, the titles, the
	 * dialog text and the save key.
	 */
	private int code;
	private TextView pay_money;
	private ListDataSaveUtil dataSave;
	private List<History_Goods_bean> allList=new ArrayList<History_Goods_bean>();
	private List<Map<String,Object>> listBeanMap=new ArrayList<Map<String,Object>>();
	private Gson gson;
	private UserConfig userConfig;
	private Dialog dialog;
	private Button dialog_cancel;
	private Button dialog_ok;
	/**
	 * The row index captured on long press, removed from allList when the dialog is confirmed.
	 */
	private int clearPosition;//长按待删除的位置
	/**
	 * Set by both tap and long press; the delete step removes the map entry whose key equals this
	 * id.
	 */
	private String goodsId=null;

	@Override
	protected void onDestroy() {
		if(allList!=null){
			allList.clear();
		}
		if(listBeanMap!=null){
			listBeanMap.clear();
		}
		setContentView(R.layout.empty_view);
		super.onDestroy();
	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		instance=MyCollectedActivity.this;
		setContentView(R.layout.myollect);
		gson=new Gson();
		userConfig=UserConfig.instance();
		back_btn=(TextView) findViewById(R.id.back_btn);
		main_title=(TextView) findViewById(R.id.main_title);
		loadView=(LoadListView) findViewById(R.id.loadView); 
		loadView.setInterface(this);
		pay_money=(TextView) findViewById(R.id.pay_money);pay_money.setVisibility(View.VISIBLE);pay_money.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		Intent intent=getIntent();
		if(intent!=null){
			// A missing extra gives 0, so the screen falls back to history mode.
			code=intent.getIntExtra("CollectCode", 0);
			if(code==1){
				dataSave=new ListDataSaveUtil(instance, "MySharedPre");
				main_title.setText("我的收藏");
				pay_money.setText("清空收藏");
				listBeanMap=dataSave.getDataList("listMap");
			}else{
				dataSave=new ListDataSaveUtil(instance, "MyHistorySharedPre");
				main_title.setText("浏览记录");
				pay_money.setText("清空记录");
				listBeanMap=dataSave.getDataList("listMapHistory");
			}
		}
		if(listBeanMap!=null){
			// Each entry of each stored map becomes one bean, so one map can contribute several
			// rows.
			for(Iterator<Map<String, Object>> iterator = listBeanMap.iterator(); iterator.hasNext();){
				Map<String, Object> map=iterator.next();
				for(Iterator<Map.Entry<String, Object>> i = map.entrySet().iterator(); i.hasNext();){
					Map.Entry<String, Object> entry=i.next();
					// Each value is written back to JSON and parsed as History_Goods_bean, giving
					// a typed bean whatever shape the store returned. Entries that fail to parse
					// are skipped without notice.
					String object=gson.toJson(entry.getValue());
					try {
						History_Goods_bean bean=gson.fromJson(object, History_Goods_bean.class);
						allList.add(bean);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void loadData() {
		if(allList!=null&&allList.size()>0){
			// Reversing puts the last stored entries at the top.
			Collections.reverse(allList);
		}
		adapter=new MyCollectAdapter(instance);
		loadView.setAdapter(adapter);
		if(allList.size()>30){
			// subList keeps the first 30 after the reverse, which are the latest 30 stored.
			allList=allList.subList(0, 30);
		}
		adapter.addList(allList);
		adapter.notifyDataSetChanged();
		loadView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				History_Goods_bean bean=allList.get(position);
				goodsId=bean.getGoodsId();
				toGoodsGetail(bean);
			}
		});
		loadView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				History_Goods_bean bean=allList.get(position);
				clearPosition=position;
				goodsId=bean.getGoodsId();
				// The dialog opens only for rows with an id. Returning true consumes the long
				// press, so no tap follows.
				if(!TextUtils.isEmpty(goodsId))
					showMyDialog();
				return true;
			}
		});
	}

	// 按商品类型跳转到对应的详情页
	private void toGoodsGetail(History_Goods_bean bean) {
		String goodsType=bean.getGoodsType();
		int code=-1;
		// The goods type "1" to "5" maps to 0 to 4. Any other value leaves code at −1, and the tap
		// opens nothing.
		switch (goodsType) {
		case "1":
			code=0;
			break;
		case "2":
			code=1;
			break;
		case "3":
			code=2;
			break;
		case "4":
			code=3;
			break;
		case "5":
			code=4;
			break;
		default:
			break;
		}
		switch (code) {
		case 0:
			if(!TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance, CommodyDitalActivity.class).putExtra("goodIds", goodsId));
			break;
		case 1:
			String jdpdd_goods_code=bean.getJdpdd_goods_code();
			// The shared UserConfig flag is set whenever the stored code string contains "jd",
			// before the detail page opens.
			if(!TextUtils.isEmpty(jdpdd_goods_code)&&jdpdd_goods_code.contains("jd")){
				userConfig.isJD=true;
			}else{
				userConfig.isJD=false;
			}
			if(!TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance, CommodyJDDitalActivity.class).putExtra("goodIds", goodsId));
			break;
		case 2:
			// Type "3" passes the whole stored AllGoodsBean rather than an id, so it opens only
			// when that bean is present.
			AllGoodsBean  mbean=bean.getGoodsBean();
			if(mbean!=null)
				startActivity(new Intent(instance, AllCommodyDitalActivity.class).putExtra("bean", mbean));
			break;
		case 3:
			if(!TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance, FanLiGoods_Detial_Activity.class).putExtra("goodIds", goodsId));
			break;
		case 4:
			int zy_goods_code=bean.getZy_goods_code();
			// Type "5" also passes the stored integer code along with the id.
			if(!TextUtils.isEmpty(goodsId))
				startActivity(new Intent(instance, CommodyZYDitalActivity.class).putExtra("goodIds", goodsId).putExtra("code", zy_goods_code));
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
	}


	//dialog弹框
	private void showMyDialog() {
		//填充dialog视图
		RelativeLayout dialogGreenView= (RelativeLayout) LayoutInflater.from(MyCollectedActivity.this).inflate(R.layout.act_dialog, null);
		//创建dialog
		dialog= new AlertDialog.Builder(instance).create();
		//显示dialog并填充自定义的View
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The inflated layout replaces the dialog's default content inside its window.
		dialog.getWindow().setContentView(dialogGreenView);
		//实例化控件并绑定监听器
		dialog_cancel=(Button) dialogGreenView.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(this);
		dialog_ok=(Button) dialogGreenView.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		TextView dialog_text_about=(TextView) dialogGreenView.findViewById(R.id.dialog_text_about);
		TextView dialog_title=(TextView) dialogGreenView.findViewById(R.id.dialog_text);
		dialog_title.setText(R.string.title);
		// The dialog text follows the same mode flag as the titles.
		if(code==1){
			dialog_text_about.setText("确定删除这条收藏吗？");
		}else{
			dialog_text_about.setText("确定删除这条记录吗？");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		case R.id.dialog_ok:
			// The id is removed from every stored map. The whole list is then saved under the
			// mode's key, so the store and the screen stay in step.
			for (Map<String, Object>map : listBeanMap) {
				map.remove(goodsId);
			}
			if(code==1){
				dataSave.setDataList("listMap", listBeanMap);
			}else{
				dataSave.setDataList("listMapHistory", listBeanMap);
			}
			Toast.makeText(instance, "删除成功", Toast.LENGTH_SHORT).show();
			allList.remove(clearPosition);
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			break;
		case R.id.pay_money:
			try{
				// The on-screen list and the whole preference store are cleared together; if that
				// throws, the screen closes instead.
				allList.clear();
				adapter.notifyDataSetChanged();
				dataSave.clear();
			}catch(Exception e){
				finish();
			}
			break;
		default:
			break;
		}		
	}
}
