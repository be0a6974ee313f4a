/*
 * Shows records from AppActionImpl.GetCZorder in a vertical RecyclerView. loadData wires the back
 * button and the list, then getData requests page 1 with a size of 15. When the reply's code is 1,
 * Gson parses the whole reply into CzjlBean and the nested data list goes to RecycleAdapter; any
 * other code shows the server message. Each row shows phone, time and typename. ListAdapter and
 * Viewholder bind the same row layout for a ListView.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CzjlBean;
import com.teldedex.youqisheng.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongzjActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Page size and page number sent with the request; page is never changed in this class, so
     * only page 1 is requested.
     */
    private int size=15;
    private int page=1;

    private ChongzjActivity instance;
    private TextView back_btn;
    private RecyclerView list_view;
    private RecycleAdapter recycleAdapter;
    
    private AppActionImpl app;
    private Gson gson;
 
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance=ChongzjActivity.this;
        // Created in initViews, before loadData starts the request that uses app and gson.
        app=new AppActionImpl(instance);
        gson=new Gson();

        setContentView(R.layout.chongzhimix);
    }

    @Override
    public void loadData() {
        back_btn=(TextView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        list_view=(RecyclerView)findViewById(R.id.list_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(instance);
        list_view.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAdapter=new RecycleAdapter(instance);
    list_view.setAdapter(recycleAdapter);

    list_view.setItemAnimator(new DefaultItemAnimator());

        // The request starts only after the adapter is attached, so setViewData always finds
        // recycleAdapter set.
        getData();

    }


    private void    getData(){
        app.GetCZorder(page, size, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // getInt and getString throw JSONException when code or msg is missing; the
                    // catch only logs, so the list keeps its previous rows.
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    if (code == 1) {
                        // Parses the reply again from its string form; Gson maps the nested
                        // data.data array into CzjlBean.Date objects.
                        CzjlBean czjlBean = gson.fromJson(result.toString(),CzjlBean.class);
                        setViewData(czjlBean.getData().getData());
                    } else {

                        Toast.makeText(ChongzjActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }  } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                this.finish();
                break;
        }
    }
    
    /**
     * addData replaces the adapter's list rather than appending, then every row is redrawn.
     */
    protected void setViewData(List<CzjlBean.Date> list) {
        recycleAdapter.addData(list);
        recycleAdapter.notifyDataSetChanged();
    }

    public class ListAdapter extends BaseAdapter{

    	private Context context;
        private List<CzjlBean.Date> list;

        public ListAdapter(Context context, List<CzjlBean.Date> list) {
        	this.context= context;
        	this.list = list;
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
			Viewholder holder=null;
            View view=null;
            // A row is inflated and its three TextViews cached in a Viewholder tag only when
            // convertView is null; recycled rows read the tag back and are only rebound.
            if(convertView==null){
                holder=new Viewholder();
                view= LayoutInflater.from(context).inflate(R.layout.listview_item,null);
                
                holder.num=(TextView)view.findViewById(R.id.num);
                holder.taoc=(TextView)view.findViewById(R.id.taoc);
                holder.mony=(TextView)view.findViewById(R.id.mony);
                
                view.setTag(holder);
            }else {
                holder=(Viewholder)convertView.getTag();
                view=convertView;
            } 
            CzjlBean.Date testbean=list.get(position);
            holder.num.setText(testbean.getPhone());
            holder.taoc.setText(testbean.getTime());
            holder.mony.setText(testbean.getTypename());
            return view;
		}
    	
    }
    public class  Viewholder{
    	public TextView num;
    	public TextView taoc;
    	public TextView mony;
    }
    
    public class RecycleAdapter extends  RecyclerView.Adapter<RecycleAdapter.Recycle_ViewHolder>{
        /**
         * Starts as an empty list so getItemCount returns 0 before any data arrives.
         */
        private List<CzjlBean.Date> data=new ArrayList<>();

        private Context context;
        public RecycleAdapter(Context context) {
            this.context = context;
        }

        public void addData(List<CzjlBean.Date> data) {
            // Stores the given list reference, replacing the previous rows.
            this.data = data;
        }

        @Override
        public Recycle_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent and attachToRoot false, so the row gets layout params from
            // the RecyclerView without being added to it here.
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item,parent,false);
            Recycle_ViewHolder recycleViewHolder=new Recycle_ViewHolder(view);
            return recycleViewHolder;
        }

        @Override
        public void onBindViewHolder(final Recycle_ViewHolder holder, int position) {
        	CzjlBean.Date testBean=data.get(position);
            // A null entry leaves the recycled holder showing whatever it last bound.
            if(testBean!=null){
                holder.num.setText(testBean.getPhone());
                holder.taoc.setText(testBean.getTime());
                holder.mony.setText(testBean.getTypename());

            }
        }

        @Override
        public int getItemCount() {

            return data.size();
        }

        public  class  Recycle_ViewHolder extends RecyclerView.ViewHolder{

            private final TextView num;
            private final TextView taoc;
            private final TextView mony;
            private final LinearLayout view_item;

            public Recycle_ViewHolder(View itemView) {
                super(itemView);
                num=(TextView)itemView.findViewById(R.id.num);
                taoc=(TextView)itemView.findViewById(R.id.taoc);
                mony=(TextView)itemView.findViewById(R.id.mony);
                view_item=(LinearLayout) itemView.findViewById(R.id.view_item);
            }
        }
    }
}
