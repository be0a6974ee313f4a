/*
 * Tests the deposit tab of the main screen: the summary it loads from the server, a pull refresh
 * after server rows change, and the grid and links that open other screens. openTab, rows and
 * shown are public static so other tests can reuse them. openTab returns only once the rate,
 * today's interest and the total deposit have all replaced their placeholder texts.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Add_ZFB_Activity;
import com.teldedex.youqisheng.activity.HelpActivity;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.activity.My_AnnualRate_Activity;
import com.teldedex.youqisheng.activity.My_Friend_Activity;
import com.teldedex.youqisheng.activity.My_Share_Activity;
import com.teldedex.youqisheng.activity.Today_Money_DetailActivity;
import com.teldedex.youqisheng.activity.YiJianActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The deposit tab (OnLineFragment) in MainActivity's bar. */
public class DepositTabTest extends AppTest {

    /** Logs in the seed user and opens the deposit tab once its rate, interest and deposit have loaded. */
    public static MainActivity openTab() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_deposit);
        // Waits for all three placeholders to go: -- in the rate and 0.00 in the two amounts. Any
        // one of them can still be showing its placeholder when the others are filled.
        waitFor(() -> !text(main, R.id.tx_persa).contains("--") && !text(main, R.id.tx_today_interest).equals("0.00")
                && !text(main, R.id.tx_all_deposit).equals("0.00"));
        return main;
    }

    /** The rows a list shows, each as its texts. */
    public static List<String> rows(ListView list) {
        // Unwraps the header adapter so that only data rows are read; the cast fails on a list
        // whose adapter is not a HeaderViewListAdapter.
        android.widget.ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            rows.add(shown(a.getView(i, null, list)));
        }
        return rows;
    }

    /** What a view shows, its texts joined by " | ". */
    public static String shown(View v) {
        // Strips the trailing separator that screenText leaves, so "张三 | 13912345678 |" becomes
        // "张三 | 13912345678".
        return screenText(v).replaceAll(" \\|$", "");
    }

    @Test
    public void summaryShowsRateInterestTotalsAndTheCountingDepositAndAPullReloads() throws Exception {
        MainActivity main = openTab();
        assertEquals("年化利率：3.65%", text(main, R.id.tx_persa));
        assertEquals("0.20", text(main, R.id.tx_today_interest));
        assertEquals("32.35", text(main, R.id.tx_all_lx));
        assertEquals("12.35", text(main, R.id.tx_ky_interest));
        assertEquals("2000.00", text(main, R.id.tx_all_deposit));
        assertEquals("2000.00", text(main, R.id.money));
        // Records every value the money label takes, so the count-up can be checked after the
        // refresh.
        List<String> counted = new ArrayList<>();
        ((TextView) main.findViewById(R.id.money)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                counted.add(s.toString());
            }
        });

        // Changes the rate and the deposit and adds a newer interest row on the server; the
        // refresh must pick up all three.
        server.first("settings").addProperty("interest_rates", "4.00");
        server.first("deposit_accounts", "phone", "13800000001").addProperty("deposit", "2099.00");
        JsonObject day = new JsonObject();
        day.addProperty("phone", "13800000001");
        day.addProperty("interest", "0.23");
        day.addProperty("time", "1794672000");
        server.insert("deposit_interest", day);
        ((OnLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame)).onRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> text(main, R.id.tx_all_deposit).equals("2099.00") && text(main, R.id.tx_today_interest).equals("0.23")
                && text(main, R.id.tx_persa).equals("年化利率：4.00%"));
        assertEquals("2099.00", text(main, R.id.money)); // counted up to the new deposit
        // More than three values strictly between 0 and 2099 show that the label counted up rather
        // than jumping; on failure the message lists them all.
        assertTrue(counted.toString(), counted.stream().filter(v -> Double.parseDouble(v) > 0 && Double.parseDouble(v) < 2099).count() > 3);
    }

    @Test
    public void gridEntriesAndLinksOpenTheirScreensAndTheHotlineDials() throws Exception {
        MainActivity main = openTab();
        GridView grid = (GridView) main.findViewById(R.id.mygridview);
        Class<?>[] screens = {My_Share_Activity.class, My_Friend_Activity.class, Today_Money_DetailActivity.class,
                Add_ZFB_Activity.class, My_AnnualRate_Activity.class, HelpActivity.class, YiJianActivity.class};
        // Grid positions 0 to 6 open these screens in this order; position 7 is the hotline.
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 3) { // the Alipay account the interest is withdrawn to
                Add_ZFB_Activity zfb = (Add_ZFB_Activity) startIntent(next);
                type(zfb, R.id.edit_account, "xiaoming@example.com");
                type(zfb, R.id.edit_name, "张小明");
                click(zfb, R.id.set_settle);
                waitFor(() -> "设置成功".equals(toast()));
                // The entered account is written to the settle_accounts row owned by user 10001.
                assertEquals("xiaoming@example.com", str(server.first("settle_accounts", "owner", "user:10001"), "account"));
            }
        }
        // Waits for the ad call to finish before the hotline entry is tapped.
        waitForCall("/Ad/getAd");
        grid.performItemClick(null, 7, 7);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());

        click(main, R.id.rel_1);
        assertEquals("http://help.example/help/", nextStarted().getStringExtra("url"));
        click(main, R.id.rel_2);
        My_AnnualRate_Activity rate = (My_AnnualRate_Activity) startIntent(nextStarted());
        waitFor(() -> text(rate, R.id.tx_rate).equals("3.65%"));
        // The rate screen shows the same 3.65% as the tab, along with the minimum of 1.
        assertEquals("1元", text(rate, R.id.tx_lowest));
    }
}
