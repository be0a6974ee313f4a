/*
 * Stand-in for the citypickerview library's CityPicker (com.lljjcoder.citypickerview), which no
 * registry serves: a province / city / district picker in a dialog, over a small region list shipped
 * as data (res/raw/citypicker_regions.json: provinces, their cities and districts, each with its
 * code). Tapping a row selects it and fills the next column; 确定 reports province, city, district
 * and the code of the last column shown.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18, textColor = Color.BLACK, visibleItems = 5, itemPadding = 5;
        private String title = "", titleBackground = "#E9E9E9", confirmColor = "#0000FF", cancelColor = "#000000";
        private String province = "", city = "", district = "";
        private boolean onlyProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackground = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelColor = color;
            return this;
        }

        public Builder province(String name) {
            province = name;
            return this;
        }

        public Builder city(String name) {
            city = name;
            return this;
        }

        public Builder district(String name) {
            district = name;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        /** A list does not wrap round: the cyclic settings have no effect here. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            visibleItems = count;
            return this;
        }

        public Builder itemPadding(int dp) {
            itemPadding = dp;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            onlyProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder b;
    private final ListView[] columns = new ListView[3];
    private final JSONArray[] shown = new JSONArray[3];
    private final int[] chosen = new int[3];
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        b = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Context c = b.context;
        final Dialog dialog = new Dialog(c);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(Color.parseColor(b.titleBackground));
        TextView cancel = label("取消", Color.parseColor(b.cancelColor));
        TextView title = label(b.title, b.textColor);
        TextView confirm = label("确定", Color.parseColor(b.confirmColor));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(c);
        int rowPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, c.getResources().getDisplayMetrics())
                + 2 * dp(b.itemPadding));
        // The library shows scrolling wheels; this stub uses plain lists instead, sized to the
        // wheel's visible-item count. One row is the text size plus top and bottom padding, so 18
        // sp with 5 dp padding at density 1 gives 28 px rows, and 140 px for five rows.
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowPx * b.visibleItems));
        int count = b.onlyProvinceAndCity ? 2 : 3;
        for (int i = 0; i < count; i++) {
            final int column = i;
            columns[i] = new ListView(c);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here a row is chosen by tapping it, not by turning a wheel to it as in the
                    // library. Each choice refills every column to its right.
                    choose(column, position, null);
                }
            });
            lists.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        shown[0] = regions(c);
        fill(0, b.province);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    String[] picked = {"", "", "", ""};
                    for (int i = 0; i < 3 && columns[i] != null; i++) {
                        JSONObject row = shown[i].optJSONObject(chosen[i]);
                        if (row != null) {
                            picked[i] = row.optString("name");
                            picked[3] = row.optString("code");
                        }
                    }
                    listener.onSelected(picked);
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /** Shows the rows of a column, selecting the one named (else the first), which fills the next. */
    private void fill(int column, String select) {
        final List<String> names = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < shown[column].length(); i++) {
            String name = shown[column].optJSONObject(i).optString("name");
            names.add(name);
            if (name.equals(select)) {
                at = i;
            }
        }
        columns[column].setAdapter(new ArrayAdapter<String>(b.context, android.R.layout.simple_list_item_activated_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(b.textColor);
                row.setTextSize(b.textSize);
                row.setPadding(row.getPaddingLeft(), dp(b.itemPadding), row.getPaddingRight(), dp(b.itemPadding));
                return row;
            }
        });
        if (names.size() > 0) {
            choose(column, at, column == 0 ? b.city : b.district);
        }
    }

    private void choose(int column, int position, String selectNext) {
        chosen[column] = position;
        columns[column].setItemChecked(position, true);
        int next = column + 1;
        if (next < 3 && columns[next] != null) {
            JSONObject row = shown[column].optJSONObject(position);
            shown[next] = row.optJSONArray(next == 1 ? "city" : "district");
            if (shown[next] == null) {
                shown[next] = new JSONArray();
            }
            fill(next, selectNext);
        }
    }

    private TextView label(String text, int color) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(b.textSize);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), dp(10), dp(12), dp(10));
        return t;
    }

    private int dp(int dp) {
        return (int) (dp * b.context.getResources().getDisplayMetrics().density);
    }

    private static JSONArray regions(Context c) {
        int id = c.getResources().getIdentifier("citypicker_regions", "raw", c.getPackageName());
        try (InputStream in = c.getResources().openRawResource(id)) {
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
