/*
 * Lists one category's goods in a list that loads more when scrolled to the end. getGoods requests
 * the current page and appends its items both to listZYData and to the adapter. onLoad, called by
 * LoadListView, moves to the next page first. A tap looks up the item by its position in
 * listZYData and opens its detail screen.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.MyListviewAdapter;
import com.teldedex.youqisheng.entity.ZYCommodyList;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.ui.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The self-run goods of one category (extras "name", "id"), page by page; a tap opens the goods'
 * detail as MyZYCommodyListActivity does.
 */
public class MyZyGoodsListActivity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener {

    private MyZyGoodsListActivity instance;
    private AppActionImpl app;
    private Gson gson;
    private LoadListView commody_grid;
    private MyListviewAdapter adapter;
    /**
     * Must stay in step with the adapter's data, because item clicks index into this list by
     * position; both get the same items appended in the same callback.
     */
    private List<ZYCommodyList.ZYData> listZYData = new ArrayList<>();
    private String cate_id;
    /**
     * Pages count from 1, and each request asks for page_size items of the current page.
     */
    private int page = 1;
    private int page_size = 10;

    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        app = new AppActionImpl(instance);
        gson = new Gson();
        // The category id sent with every page request; a missing extra gives null.
        cate_id = getIntent().getStringExtra("id");
        setContentView(R.layout.zycommodylist);
    }

    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.main_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back_btn).setOnClickListener(this);
        commody_grid = findViewById(R.id.commody_grid);
        commody_grid.setInterface(this);
        adapter = new MyListviewAdapter(instance);
        commody_grid.setAdapter(adapter);
        commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail screen receives the goods id together with code 1.
                startActivity(new Intent(instance, CommodyZYDitalActivity.class)
                        .putExtra("goodIds", listZYData.get(i).getId()).putExtra("code", 1));
            }
        });
        getGoods();
    }

    private void getGoods() {
        app.GetZYTBMenuList(page, page_size, cate_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // loadComplete runs first in both the success and the error callback, so the
                // list's loading state always ends whatever the reply was.
                commody_grid.loadComplete();
                ZYCommodyList data = gson.fromJson(jsonObject.toString(), ZYCommodyList.class);
                if (data.getCode() == 1) {
                    // An empty or missing data list adds nothing and shows no message, so the list
                    // simply stops growing.
                    if (data.getData() != null && data.getData().size() > 0) {
                        listZYData.addAll(data.getData());
                        adapter.addData(data.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any code other than 1 shows the server's msg as a toast.
                    Toast.makeText(instance, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                commody_grid.loadComplete();
                Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoad() {
        // page is advanced before the request, so the first onLoad fetches page 2 after the
        // initial page 1.
        page++;
        getGoods();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }
}
