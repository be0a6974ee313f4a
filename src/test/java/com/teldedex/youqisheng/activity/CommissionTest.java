/*
 * Follows the commission flow from the mine tab: withdrawing within the withdrawable sum to an
 * account set on a second screen, the withdrawal history, and the earnings centre's totals, order
 * lists and links. Static helpers open the screen a click starts, fetch a pager page by the tag
 * its fragments get, and wait for a screen to finish. Expected sums for today and the month come
 * from the stub server's orders through MineTabTest's helpers rather than being written out.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.MineTabTest;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static com.teldedex.youqisheng.fragment.DepositTabTest.rows;
import static com.teldedex.youqisheng.fragment.MineTabTest.orders;
import static com.teldedex.youqisheng.fragment.MineTabTest.sum;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The mine tab's commission: withdrawal to Alipay and its history, the earnings centre, commission orders and fans. */
public class CommissionTest extends AppTest {

    /** Clicks a view and starts the screen it opens. */
    static Activity open(Activity a, int id) throws Exception {
        click(a, id);
        return startIntent(nextStarted());
    }

    /** The pager's page once the pager has made it. */
    static View page(FragmentActivity a, int index) throws Exception {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(index);
        // The tag follows the support FragmentPagerAdapter naming, "android:switcher:" plus the
        // pager id and the index, so only pages made by such an adapter are found.
        String tag = "android:switcher:" + R.id.view_pager + ":" + index;
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the screen to close itself (it does so a moment after its toast). */
    static void finishes(Activity a) throws Exception {
        // The screen closes after a delay, so each poll moves the main-looper clock on by 100 ms
        // until isFinishing turns true.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    @Test
    public void commissionIsWithdrawnToTheAccountSetWithinTheWithdrawableSumAndShowsInTheHistory() throws Exception {
        // Setting both settle days to today puts today inside the withdrawal window; the hint text
        // below then repeats the same day twice.
        int today = LocalDate.now().getDayOfMonth();
        server.first("settings").addProperty("settle_start", String.valueOf(today));
        server.first("settings").addProperty("settle_end", String.valueOf(today));
        Activity main = MineTabTest.openTab();
        User_withdraw_Cash_Activity w = (User_withdraw_Cash_Activity) open(main, R.id.tx_go_tixian);
        waitFor(() -> text(w, R.id.tx_name).equals("张小明") && w.findViewById(R.id.tx_show_time).isShown());
        assertEquals("13800000001", text(w, R.id.tx_account));
        assertEquals("¥ 120.5", text(w, R.id.tx_num));
        assertEquals("每月" + today + "号到" + today + "号可提现上个月内确认收货的订单佣金", text(w, R.id.tx_show_time));

        click(w, R.id.tx_yixian_go);
        Intent set = nextStarted();
        SetAccount_Activity s = (SetAccount_Activity) startIntent(set);
        assertEquals("张小明", text(s, R.id.edit_name));
        type(s, R.id.edit_name, "张晓明");
        type(s, R.id.edit_phone, "zxm@example.com");
        click(s, R.id.tixian_commit);
        finishes(s);
        assertEquals("设置成功", toast());
        // The setting screen's result, with result code 2, is handed to the withdrawal screen by
        // hand, which then shows the new account.
        shadowOf(w).receiveResult(set, 2, shadowOf(s).getResultIntent());
        assertEquals("zxm@example.com", text(w, R.id.tx_account));
        assertEquals("zxm@example.com", str(server.first("settle_accounts", "owner", "user:10001", "type", "alipay"), "account"));

        // 120.6 is just above the 120.5 shown as withdrawable, so it is refused on the device with
        // no submitSettle request; "." is then refused as not a number, and 20.5 goes through.
        type(w, R.id.edit_num, "120.6");
        click(w, R.id.tixian_commit);
        assertEquals("您还没有这么多佣金可以提现哦~~", toast());
        assertNull(server.last("submitSettle"));
        type(w, R.id.edit_num, ".");
        click(w, R.id.tixian_commit);
        assertEquals("请输入正确的提现金额", toast());
        type(w, R.id.edit_num, "20.5");
        click(w, R.id.tixian_commit);
        finishes(w);
        assertEquals("提现申请已提交，请等待审核", toast());
        // After the 20.5 withdrawal, effective falls from 120.5 to 100 and auditing rises from 48
        // to 68.5.
        JsonObject purse = server.first("earnings", "owner", "user:10001");
        assertEquals("100", str(purse, "effective"));
        assertEquals("68.5", str(purse, "auditing"));

        // the history, from the earnings centre
        UserShouYiActivity centre = (UserShouYiActivity) open(main, R.id.lin_shouyi);
        page(centre, 0).findViewById(R.id.tx_tx_dital).performClick();
        TiXianHistory_Activity h = (TiXianHistory_Activity) startIntent(nextStarted());
        // More than one adapter item is awaited, not just any, before the rows are read.
        waitFor(() -> ((ListView) h.findViewById(R.id.loadmore_View)).getAdapter().getCount() > 1);
        List<String> rows = rows((ListView) h.findViewById(R.id.loadmore_View));
        // The newest withdrawal comes first, today's 20.5 under the new account, and the seeded
        // approved one is last.
        assertTrue(rows.get(0), rows.get(0).startsWith("账户: 张晓明    zxm@example.com | ¥ 20.5 | 状态: 审核中 | 日期: " + LocalDate.now()));
        assertEquals("账户: 张小明    13800000001 | ¥ 200 | 状态: 审核通过 | 日期: 2026-11-05 10:00:00", rows.get(rows.size() - 1));
    }

    @Test
    public void earningsCentreShowsTotalsAndTodaysOrdersAndOpensCommissionOrdersRebatesAndFans() throws Exception {
        // An order for user 10001 timed today is inserted, so today's count and sums include it;
        // it is also the known row on the second order page.
        JsonObject order = new JsonObject();
        for (String[] f : new String[][]{{"uid", "10001"}, {"kind", "rank1"}, {"buyer", "13900000121"}, {"order_sn", "3120458811929999"},
                {"gname", "飞利浦电动牙刷HX6730"}, {"gicon", "http://img.example/goods/fx_brush.jpg"}, {"gprice", "219.00"}, {"status", "1"},
                {"order_status", "订单付款"}, {"order_time", LocalDate.now() + " 08:30:00"}, {"xiao_yg", "4.38"}, {"yong_je", "0.00"}}) {
            order.addProperty(f[0], f[1]);
        }
        server.insert("fx_orders", order);
        Activity main = MineTabTest.openTab();
        UserShouYiActivity centre = (UserShouYiActivity) open(main, R.id.lin_shouyi);
        // The total is the sum of the other three: 120.5 + 200 + 48 = 368.5.
        assertEquals("¥ 368.5 ¥ 120.5 ¥ 200 ¥ 48", text(centre, R.id.tx_total) + " " + text(centre, R.id.tx_effective) + " "
                + text(centre, R.id.tx_settlement) + " " + text(centre, R.id.tx_auditing));
        View online = page(centre, 0);
        List<JsonObject> today = orders(server, LocalDate.now().toString(), false);
        assertEquals(String.valueOf(today.size()), text(centre, R.id.tx_today_times));
        assertEquals("¥ " + sum(today, "xiao_yg"), text(centre, R.id.tx_today_yj));
        // The month is matched by the first seven characters of today's ISO date, its year-month
        // prefix.
        assertEquals("¥ " + sum(orders(server, LocalDate.now().toString().substring(0, 7), false), "xiao_yg"), text(centre, R.id.tx_theM_yj));

        online.findViewById(R.id.fanli_yj_dital).performClick();
        assertEquals(FanLi_history_Activity.class.getName(), nextStarted().getComponent().getClassName());
        online.findViewById(R.id.tx_yj_dital).performClick();
        YongJinDital_Activity yj = (YongJinDital_Activity) startIntent(nextStarted());
        String[] first = {"安踏运动袜男士中筒5双装 | 订单失效", "飞利浦电动牙刷HX6730 | 订单付款 | " + LocalDate.now() + " 08:30:00 | 付款  | 219.00元",
                "维达抽纸3层130抽24包 | 订单付款", "136****0066 | ¥:6.90"};
        // Expected row counts for pages 0 to 3; on page 3 the known row is the second, which is
        // why the index switches for i == 3.
        int[] counts = {3, 2, 1, 2};
        for (int i = 0; i < 4; i++) {
            ListView list = (ListView) page(yj, i).findViewById(R.id.loadView_yj);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            List<String> rows = rows(list);
            assertEquals(rows.toString(), counts[i], rows.size());
            assertTrue(rows.toString(), rows.get(i == 3 ? 1 : 0).startsWith(first[i]));
        }

        click(main, R.id.lin_fans);
        assertEquals(My_Friend_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
