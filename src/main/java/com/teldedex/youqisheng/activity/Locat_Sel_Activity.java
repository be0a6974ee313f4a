/*
 * Lets the user choose a province, city and district with a three-level picker and saves the
 * choice as their location. The picker callback fills province, city, district and locatStr and
 * updates the label. The confirm button then copies those names into the shared UserConfig and, on
 * a worker thread, turns locatStr into coordinates with LocatUtil.getCoordinate. Only when
 * coordinates come back does the activity set result code 2 and close, so the caller can tell a
 * completed change from a plain back press.
 */
package com.teldedex.youqisheng.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.LocatUtil;

import java.io.IOException;

public class Locat_Sel_Activity extends BaseActivity implements View.OnClickListener{
    private TextView back_btn;
    private TextView update_locat;
    private TextView pay_money;
    private TextView tx_locat_sel;

    private UserConfig userConfig;
    /**
     * Province, city and district joined into one lookup query; it stays null until the picker
     * reports a selection, which is what updataLocat checks.
     */
    private String locatStr;
    private String province;
    private String city;
    private String district;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.locat_lay);
        userConfig = UserConfig.instance();
    }

    @Override
    public void loadData() {
        tx_locat_sel = findViewById(R.id.tx_locat_sel);
        update_locat = findViewById(R.id.update_locat);
        update_locat.setOnClickListener(this);

        pay_money = findViewById(R.id.pay_money);
        pay_money.setOnClickListener(this);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        // Shows the saved location when one exists, in the same province-city-district form that
        // the picker callback uses.
        if (!TextUtils.isEmpty(userConfig.sheng)) {
            tx_locat_sel.setText(userConfig.sheng + "-" + userConfig.shi + "-" + userConfig.xian);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.update_locat:
                sel_locat();
                break;
            case R.id.pay_money:
                updataLocat();
                break;
        }
    }

    /**
     * 修改定位地址
     */
    private void updataLocat() {
        // Confirming before any picker selection only shows a prompt.
        if (TextUtils.isEmpty(locatStr)) {
            Toast.makeText(Locat_Sel_Activity.this, "请选择定位地址", Toast.LENGTH_SHORT).show();
        } else {
            // The names are stored before the lookup runs, so they keep the new values even when
            // no coordinates are found; street and xian both receive the district.
            userConfig.sheng = province;
            userConfig.shi = city;
            userConfig.street = userConfig.xian = district;
            // The lookup runs on a new thread, and every Toast raised from it is posted back with
            // runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Object[] objects = LocatUtil.getCoordinate(locatStr);
                        String lnt = "";
                        String lat = "";
                        if (objects != null) {
                            // Index 0 holds the longitude and index 1 the latitude, both as
                            // strings that are parsed into floats on UserConfig.
                            lnt = (String) objects[0];
                            lat = (String) objects[1];
                            userConfig.lnt = Float.valueOf(lnt);
                            userConfig.lat = Float.valueOf(lat);
                            // Result code 2 is set only after both the names and the coordinates
                            // have been stored.
                            setResult(2);
                            finish();
                        } else {
                            // Toasts must be shown on the UI thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(Locat_Sel_Activity.this, "定位地址失败，换个地方试试？", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Locat_Sel_Activity.this, "定位地址失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * 获取用户所选择的城市三级联动地址
     */
    private void sel_locat() {
        // The picker opens preselected on the fixed province, city and district given below, and
        // its title shows the currently saved xian.
        final CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("当前: " + userConfig.xian)
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("北京市")
                .city("北京市")
                .district("朝阳区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(9)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县
                district = citySelected[2];
                String code = citySelected[3];
                // citySelected must hold at least four entries; locatStr joins the three names
                // with no separator, while the label trims each one and joins them with dashes.
                locatStr = province + city + district;
                tx_locat_sel.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }
        });
    }

}
