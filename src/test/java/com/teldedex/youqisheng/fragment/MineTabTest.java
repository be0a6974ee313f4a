/*
 * Checks MainActivity's mine tab against the stub API server held in the shared server field.
 * openTab logs in user 10001, switches to the tab and polls until every figure loaded in the
 * background has arrived. orders and sum rebuild the expected monthly earnings from the server's
 * fx_orders rows, so those asserts follow the seed data rather than fixed amounts. The tests then
 * cover the header, the avatar and nickname round trip, each menu row, and the hotline.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AboutActivity;
import com.teldedex.youqisheng.activity.HelpActivity;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.activity.RechargeActivity;
import com.teldedex.youqisheng.activity.SelectIconActivity;
import com.teldedex.youqisheng.activity.SelectNameActivity;
import com.teldedex.youqisheng.activity.SettingActivity;
import com.teldedex.youqisheng.activity.Shangjia_LoginActivity;
import com.teldedex.youqisheng.activity.SjDl_Activity;
import com.teldedex.youqisheng.activity.WebActivity;
import com.teldedex.youqisheng.activity.YiJianActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The mine tab (HuashengFragment), last in MainActivity's bar: the profile header, balances and earnings. */
public class MineTabTest extends AppTest {

    /** Logs in the seed user and opens the mine tab once its header, balances and earnings have loaded. */
    public static MainActivity openTab() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        // Every field is polled until it leaves the value tested here, so the asserts never read a
        // half-filled header. The header, balances, earnings and fans are checked one by one,
        // because the condition holds only once all of them have changed.
        waitFor(() -> !text(main, R.id.tx_user_account).isEmpty() && !text(main, R.id.tx_rank).isEmpty()
                && !text(main, R.id.tx_phone_balance).equals("0.00") && !text(main, R.id.tx_all_com).endsWith(" 0")
                && !text(main, R.id.tx_fans_num).equals("0"));
        return main;
    }

    /** The seed user's commission orders of a day or month (prefix) that are not failed (or, settled, only the settled ones). */
    public static List<JsonObject> orders(stub.ApiServer server, String prefix, boolean settled) {
        // prefix is matched against the start of order_time, so a yyyy-MM prefix selects a month
        // and a full yyyy-MM-dd prefix selects a day.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : server.find("fx_orders", "uid", "10001")) {
            // With statuses 0, 1 and 2, the unsettled case keeps 1 and 2 (everything except 0),
            // and the settled case keeps only 2.
            if (str(o, "order_time").startsWith(prefix) && (settled ? str(o, "status").equals("2") : !str(o, "status").equals("0"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    /**
     * Adds the field of every row as an exact decimal and returns it as the tab prints it. For
     * example, 3.5 + 1.20 gives 4.70, shown as "4.7". A total of 10.00 strips to 1E+1, but
     * toPlainString prints "10". An empty list gives "0". A value with more than two decimals
     * makes setScale(2) throw, because no rounding mode is given. A blank or non-numeric field
     * makes the BigDecimal constructor throw.
     */
    public static String sum(List<JsonObject> rows, String field) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonObject o : rows) {
            s = s.add(new BigDecimal(str(o, field)));
        }
        return s.setScale(2).stripTrailingZeros().toPlainString();
    }

    @Test
    public void headerShowsProfileBalancesEarningsAndFansAndANewNameShowsOnReturn() throws Exception {
        MainActivity main = openTab();
        android.view.ViewGroup bar = (android.view.ViewGroup) main.findViewById(R.id.main_bar);
        // The mine tab must be the bar's last child, not just present somewhere in it.
        assertEquals(R.id.tab_mine, bar.getChildAt(bar.getChildCount() - 1).getId());
        assertEquals("小明", text(main, R.id.tx_user_account));
        assertEquals("高级会员", text(main, R.id.tx_rank));
        assertEquals("25.00元", text(main, R.id.tx_phone_balance));
        assertEquals("3.50元", text(main, R.id.jy_balance));
        assertEquals("12.80元", text(main, R.id.hf_balance));
        assertEquals("5.00元", text(main, R.id.tx_cash_balance));
        assertEquals("可提现金额  ¥ 120.5", text(main, R.id.tx_all_com));
        // LocalDate prints as yyyy-MM-dd, so the first seven characters are yyyy-MM. minusMonths
        // clamps a day such as the 31st to the end of the shorter month, which keeps the month
        // prefix correct.
        String lastMonth = LocalDate.now().minusMonths(1).toString().substring(0, 7);
        String thisMonth = LocalDate.now().toString().substring(0, 7);
        // the views are named the other way round from what they show; their labels follow what they show
        assertEquals("¥ " + sum(orders(server, lastMonth, false), "xiao_yg"), text(main, R.id.tx_thismonth_balance));
        assertEquals("¥ " + sum(orders(server, thisMonth, false), "xiao_yg"), text(main, R.id.tx_lastmonth_balance));
        // Commission counts only last month's settled orders (status 2), summed over yong_je
        // rather than xiao_yg.
        assertEquals("¥ " + sum(orders(server, lastMonth, true), "yong_je"), text(main, R.id.tx_commission));
        // two direct fans and one of theirs
        assertEquals("3", text(main, R.id.tx_fans_num));

        // Robolectric records each started intent but passes no results back. Each screen's result
        // is therefore handed on by hand with receiveResult, in the same order the real screens
        // would finish.
        click(main, R.id.img_circle);
        Intent icon = nextStarted();
        assertEquals(SelectIconActivity.class.getName(), icon.getComponent().getClassName());
        SelectIconActivity si = (SelectIconActivity) startIntent(icon);
        click(si, R.id.rel_name);
        Intent edit = nextStarted();
        SelectNameActivity n = (SelectNameActivity) startIntent(edit);
        type(n, R.id.ed_tx, "明明");
        click(n, R.id.finish);
        // The name editor's result goes to the icon screen first, and only then is uploadUserInfo
        // expected. Delivering to main before this would assert on a name that was never uploaded.
        shadowOf(si).receiveResult(edit, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        waitForCall("uploadUserInfo");
        // No result data is passed on, so the new name checked next can only come from main
        // reloading the profile.
        shadowOf(main).receiveResult(icon, shadowOf(si).getResultCode(), null);
        assertEquals("明明", text(main, R.id.tx_user_account));
        // The server row is checked as well, to show the change was stored and not just drawn on
        // screen.
        assertEquals("明明", str(server.first("users", "phone", "13800000001"), "nickname"));
    }

    @Test
    public void moreServicesOpenTheirLinksAndEachMenuRowOpensItsScreen() throws Exception {
        MainActivity main = openTab();
        GridView grid = (GridView) main.findViewById(R.id.more_gridview);
        // The grid is filled from a request, so it is polled until it has an adapter and is on
        // screen before its count is read.
        waitFor(() -> grid.getAdapter() != null && grid.isShown());
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is clicked with no view and id 1. The second service must open WebActivity
        // with its own link in the url extra.
        grid.performItemClick(null, 1, 1);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.youqisheng.example/more/train", web.getStringExtra("url"));

        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i. Both message rows lead to MyMessageActivity.
        int[] rows = {R.id.img_message, R.id.lin_official_An, R.id.setting, R.id.lin_rechar, R.id.lin_sj_dl_login,
                R.id.lin_user_ques, R.id.lin_about_us, R.id.lin_msg_put, R.id.lin_new_tip};
        Class<?>[] screens = {MyMessageActivity.class, MyMessageActivity.class, SettingActivity.class, RechargeActivity.class,
                Shangjia_LoginActivity.class, HelpActivity.class, AboutActivity.class, YiJianActivity.class, WebActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // Before this console login, the lin_sj_dl_login row opens Shangjia_LoginActivity. After
        // it, the same row must open SjDl_Activity instead.
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        click(main, R.id.lin_sj_dl_login);
        assertEquals(SjDl_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAgentsHotlineDialsFromTheMineTabAndTheSettings() throws Exception {
        // The hotline is added to ad 6 before the tab opens, so the tab's /Ad/getAd answer already
        // carries it.
        server.first("ads", "id", "6").addProperty("hotline", "02088886666");
        MainActivity main = openTab();
        // The tap must wait for the ad request, or the dial intent would not have the number yet.
        waitForCall("/Ad/getAd");
        click(main, R.id.lin_my_kefu);
        Intent dial = nextStarted();
        // Action and data are joined into one string, so a single assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:02088886666", dial.getAction() + " " + dial.getDataString());
        click(main, R.id.setting);
        SettingActivity s = (SettingActivity) startIntent(nextStarted());
        // The settings screen must dial the same number that the mine tab loaded.
        click(s, R.id.setting_hotline);
        assertEquals("tel:02088886666", nextStarted().getDataString());
    }
}
