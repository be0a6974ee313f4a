/*
 * Checks the merchant and agent console's money screens against rows held by the test server:
 * order performance, rebate performance, the earnings summary, withdrawals, withdrawal accounts
 * and the agent's review of merchant withdrawals. Each test logs in to the console with
 * loginConsole, and screens that read the earnings from UserConfig get them first through
 * hubLoadsEarnings. Data is added with row and order, which insert into the server's tables, and
 * results are checked both on screen and in the server's rows, so a screen's request and the
 * server's bookkeeping are tested together. Switching the login mid-test and calling onRefresh
 * show how a screen reloads with a new role or new rows.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The console's money side: performance, earnings, withdrawals, their accounts and their review. */
public class EarningsTest extends AppTest {

    /** Fills the earnings as the console's hub (SjDl_Activity) does from getCommission before it opens these screens. */
    private void hubLoadsEarnings() throws Exception {
        // Copies the four earnings fields of getCommission's data object into the shared
        // UserConfig, which the summary and withdrawal screens read when they open.
        UserConfig c = UserConfig.instance();
        new AppActionImpl(app()).getCommission(c.SJlogin_name, r -> {
            JSONObject d = r.optJSONObject("data");
            c.total = d.optString("total");
            c.effective = d.optString("effective");
            c.settlement = d.optString("settlement");
            c.auditing = d.optString("auditing");
        }, null);
        // Waits until the answer has filled effective; while the field is null, isEmpty throws and
        // waitFor treats that as not yet.
        waitFor(() -> !c.effective.isEmpty());
    }

    private JsonObject row(String table, String... fields) {
        // Takes field names and values in alternating pairs, so ("a", "1", "b", "2") gives
        // {"a":"1","b":"2"}; an odd count runs past the end of the array.
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        return server.insert(table, o);
    }

    private void order(String trader, String time, String pay, String predicted) {
        // Sets xiaog_yg and yongj_je both to the predicted figure; every order is paid and belongs
        // to agent 1.
        row("dtk_orders", "trader_id", trader, "agent_id", "1", "goods_title", "电动牙刷", "status", "payed",
                "create_time", time, "pay_price", pay, "xiaog_yg", predicted, "yongj_je", predicted);
    }

    private Settle_Cash_activity withdrawalCentre() {
        // Opens the withdrawal centre directly, without passing through the summary screen, with
        // User_Money set to false.
        return start(Settle_Cash_activity.class, new Intent(app(), Settle_Cash_activity.class).putExtra("User_Money", false));
    }

    @Test
    public void performanceForAgentAndMerchant() throws Exception {
        // Dates are built from the current day so the screen's today and yesterday filters find
        // these rows.
        String today = LocalDate.now() + " 10:00:00", yesterday = LocalDate.now().minusDays(1) + " 10:00:00";
        order("1", today, "100", "12");
        order("2", today, "50", "6");
        order("1", yesterday, "30", "3.5");
        row("rebate_orders", "agent_id", "1", "goods_name", "双人套餐", "type_price", "168", "commission", "8.4", "create_time", today);
        row("rebate_orders", "agent_id", "1", "goods_name", "果盘", "type_price", "20", "commission", "1", "create_time", today);
        row("rebate_orders", "agent_id", "1", "goods_name", "烤鱼", "type_price", "45", "commission", "2.25", "create_time", yesterday);
        loginConsole("agent01", "agent123", true, "1", "华南代理");
        hubLoadsEarnings();
        SJDL_Money_Manager_Activity a = start(SJDL_Money_Manager_Activity.class);
        // The agent sees both traders' orders for today: two orders, 100 + 50 = 150 paid and 12 +
        // 6 = 18 predicted.
        waitFor(() -> text(a, R.id.pay_times).equals("2"));
        assertEquals("1260 元", text(a, R.id.tx_all_monet));
        assertEquals("150", text(a, R.id.pay_total));
        assertEquals("18", text(a, R.id.tx_prediction_total));
        click(a, R.id.yestoday);
        // Yesterday holds only trader 1's order: one order, 30 paid, 3.5 predicted.
        assertEquals("1 | 30 | 3.5", text(a, R.id.pay_times) + " | " + text(a, R.id.pay_total) + " | " + text(a, R.id.tx_prediction_total));

        click(a, R.id.tx_fanli);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fanli_lin_gouwuyj).getVisibility());
        waitFor(() -> text(a, R.id.fanli_pay_times).equals("2"));
        // Today's rebate orders add up to 168 + 20 = 188.0 paid and 8.4 + 1 = 9.4 commission,
        // shown with a decimal.
        assertEquals("188.0 | 9.4", text(a, R.id.fanli_pay_total) + " | " + text(a, R.id.fanli_tx_prediction_total));
        click(a, R.id.fanli_yestoday);
        // Yesterday's single rebate order gives 45.0 paid and 2.25 commission.
        assertEquals("1 | 45.0 | 2.25", text(a, R.id.fanli_pay_times) + " | " + text(a, R.id.fanli_pay_total)
                + " | " + text(a, R.id.fanli_tx_prediction_total));
        click(a, R.id.more);
        FanLi_YJDetail_Activity detail = (FanLi_YJDetail_Activity) startIntent(nextStarted());
        // The detail screen builds its two lines from the same rebate rows: two orders today, one
        // yesterday.
        waitFor(() -> text(detail, R.id.tx_today).equals("今日  订单 2 笔  金额 188.0 元  返利 9.4 元"));
        assertEquals("昨日  订单 1 笔  金额 45.0 元  返利 2.25 元", text(detail, R.id.tx_yesterday));

        // The same screen opened as a merchant with trader id 1 hides the tab selector and counts
        // only trader 1's orders.
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJDL_Money_Manager_Activity m = start(SJDL_Money_Manager_Activity.class);
        assertEquals(View.GONE, m.findViewById(R.id.lin_tag_sel).getVisibility());
        // Only trader 1's today order of 100 counts; trader 2's 50 is left out.
        waitFor(() -> text(m, R.id.pay_total).equals("100"));
        order("1", today, "20", "2");
        // The new order of 20 shows only after onRefresh reloads: 100 + 20 = 120 over two orders.
        m.onRefresh();
        waitFor(() -> text(m, R.id.pay_total).equals("120"));
        assertEquals("2", text(m, R.id.pay_times));
    }

    @Test
    public void earningsSummaryAndTheWithdrawalCentreTabs() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        hubLoadsEarnings();
        Settle_money_activity s = start(Settle_money_activity.class);
        // These are the UserConfig fields that hubLoadsEarnings filled; later tests rely on
        // effective 860, settlement 1290 and auditing 350.
        assertEquals("2500 元 | 860 元 | 1290 元 | 350 元", text(s, R.id.all_cash) + " | " + text(s, R.id.can_use_cash)
                + " | " + text(s, R.id.had_to_cash) + " | " + text(s, R.id.make_cash));
        click(s, R.id.shangjia_tixian);
        // The withdraw button closes the summary as it starts the withdrawal centre.
        assertTrue(s.isFinishing());
        Settle_Cash_activity c = (Settle_Cash_activity) startIntent(nextStarted());
        // The amount available to withdraw is the 860 of effective earnings.
        assertEquals("860元", text(c, R.id.user_cash));

        click(c, R.id.lin_sel_two);
        assertEquals(View.VISIBLE, c.findViewById(R.id.view_2).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.view_1).getVisibility());
        // The second tab lists the merchant's single withdrawal account.
        waitFor(() -> screenText(c.findViewById(R.id.card_listView)).equals("账号: 13700000001 | 用户名: 王海 |"));
        click(c, R.id.lin_sel_three);
        waitFor(() -> screenText(c.findViewById(R.id.history_listView)).startsWith(
                "账户:  13700000001 | ¥150 | 状态:  待审核 | 日期:  2026-11-12 11:08:20"));
        assertTrue(screenText(c.findViewById(R.id.history_listView)).contains("¥100 | 状态:  审核拒绝 | 日期:  2026-10-20 16:45:10"));
        // The history tab lists four withdrawals, among them one pending and one refused.
        assertEquals(4, ((ListView) c.findViewById(R.id.history_listView)).getCount());
    }

    @Test
    public void withdrawWithinTheEarningsGoesToReview() throws Exception {
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        hubLoadsEarnings();
        Settle_Cash_activity c = withdrawalCentre();
        click(c, R.id.shangjia_settle);
        // An empty amount is refused on the screen.
        assertEquals("请输入提现金额", toast());
        type(c, R.id.edit_cash, "900");
        click(c, R.id.shangjia_settle);
        // 900 is more than the 860 available, so the screen refuses it and no submitSettle request
        // is sent.
        assertEquals("您的钱还不够哟...", toast());
        assertNull(server.last("submitSettle"));

        type(c, R.id.edit_cash, "300");
        click(c, R.id.shangjia_settle);
        // Withdrawing 300 of 860 leaves 560 shown once the answer arrives.
        waitFor(() -> text(c, R.id.user_cash).equals("560元"));
        assertEquals("提现申请已提交，请等待审核", toast());
        JsonObject w = server.first("withdrawals", "bill", "300");
        // The new withdrawal row belongs to trader:1, starts at status 0 and goes to account
        // 13700000001.
        assertEquals("trader:1 0 13700000001", w.get("owner").getAsString() + " " + w.get("status").getAsString()
                + " " + w.get("to_account").getAsString());
        // The 300 moves into auditing: 350 + 300 = 650.
        assertEquals("650", server.first("earnings", "owner", "trader:1").get("auditing").getAsString());
        click(c, R.id.lin_sel_three);
        waitFor(() -> screenText(c.findViewById(R.id.history_listView)).startsWith("账户:  13700000001 | ¥300 | 状态:  待审核"));

        // to a bank card, which this merchant has not set: the server refuses and the money stays
        click(c, R.id.set_way);
        // Picks the bank-card option in the withdrawal-way dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yhk_sel).performClick();
        assertEquals("银行卡", text(c, R.id.set_way));
        type(c, R.id.edit_cash, "100");
        click(c, R.id.shangjia_settle);
        waitFor(() -> "请先设置提现账户".equals(toast()));
        // Effective stays at 560 after the refusal.
        assertEquals("560", server.first("earnings", "owner", "trader:1").get("effective").getAsString());
    }

    @Test
    public void alipayAccountAddedAndEdited() throws Exception {
        loginConsole("shop02", "shop456", false, "2", "鲜果超市");
        Settle_Cash_activity c = withdrawalCentre();
        click(c, R.id.lin_sel_two);
        ListView list = c.findViewById(R.id.card_listView);
        // Waits for the account list's answer so the empty count is not read before the list has
        // loaded.
        waitForCall("getSettleInfo");
        assertEquals(0, list.getCount());
        click(c, R.id.lin_add_account);
        Intent add = nextStarted();
        Add_ZFB_Activity z = (Add_ZFB_Activity) startIntent(add);
        type(z, R.id.edit_account, "13700000002");
        click(z, R.id.set_settle);
        assertEquals("请输入绑定姓名", toast());
        type(z, R.id.edit_name, "赵敏");
        click(z, R.id.set_settle);
        waitFor(z::isFinishing);
        assertEquals("设置成功", toast());
        // Robolectric does not hand a result back to the starting screen by itself, so the add
        // screen's result code is passed to the withdrawal centre, which then reloads its list.
        shadowOf(c).receiveResult(add, shadowOf(z).getResultCode(), null);
        waitFor(() -> screenText(list).equals("账号: 13700000002 | 用户名: 赵敏 |"));

        // Tapping the account opens the same add screen, filled with it, for editing.
        shadowOf(list).performItemClick(0);
        Intent edit = nextStarted();
        Add_ZFB_Activity e = (Add_ZFB_Activity) startIntent(edit);
        assertEquals("13700000002", text(e, R.id.edit_account));
        type(e, R.id.edit_account, "xianguo@example.com");
        click(e, R.id.set_settle);
        waitFor(e::isFinishing);
        shadowOf(c).receiveResult(edit, shadowOf(e).getResultCode(), null);
        waitFor(() -> screenText(list).equals("账号: xianguo@example.com | 用户名: 赵敏 |"));
        // Editing changed the existing account instead of adding a second one.
        assertEquals(1, server.find("settle_accounts", "owner", "trader:2").size());
    }

    @Test
    public void bankCardAddedAndEdited() throws Exception {
        loginConsole("shop02", "shop456", false, "2", "鲜果超市");
        Sel_card_type_activity s = start(Sel_card_type_activity.class);
        click(s, R.id.add_yhk);
        Add_YHK_Activity y = (Add_YHK_Activity) startIntent(nextStarted());
        type(y, R.id.edit_account, "6222020200112233445");
        type(y, R.id.edit_account_name, "赵敏");
        click(y, R.id.shangjia_setting);
        // With account and holder filled, the missing bank branch is refused on the screen.
        assertEquals("请输入开户行", toast());
        type(y, R.id.edit_name, "工商银行深圳分行");
        click(y, R.id.shangjia_setting);
        waitFor(() -> "设置成功".equals(toast()));
        // The card is stored with type unionpay under trader:2.
        assertEquals("6222020200112233445", server.first("settle_accounts", "owner", "trader:2", "type", "unionpay")
                .get("account").getAsString());
        type(y, R.id.edit_name, "工商银行广州分行");
        click(y, R.id.shangjia_setting);
        // Saving again with another branch updates the stored card; the count below shows no
        // second row was added.
        waitFor(() -> server.first("settle_accounts", "bank", "工商银行广州分行") != null);
        assertEquals(1, server.find("settle_accounts", "owner", "trader:2").size());
    }

    @Test
    public void agentApprovesAndRejectsMerchantWithdrawals() throws Exception {
        loginConsole("agent01", "agent123", true, "1", "华南代理");
        SJDL_ReviewMon_Activity a = start(SJDL_ReviewMon_Activity.class);
        ListView list = a.findViewById(R.id.list_view);
        // Four merchant withdrawals are listed once the answer arrives; the first is the pending
        // 150.
        waitFor(() -> list.getCount() == 4);
        assertTrue(screenText(list).startsWith("shop01 | 好味餐厅 | 150元 | 2026-11-12 11:08:20 | 待审核"));

        shadowOf(list).performItemClick(0);
        Sj_ReView_detail reject = (Sj_ReView_detail) startIntent(nextStarted());
        assertEquals("支付宝  13700000001  王海", text(reject, R.id.tx_money_account));
        click(reject, R.id.tx_rejust);
        assertEquals("请填写审核拒绝的备注信息", toast());
        // A refusal without a note is stopped on the screen; no auditTraderSettle request is sent.
        assertNull(server.last("auditTraderSettle"));
        type(reject, R.id.tx_money_msg, "收款账户已注销");
        click(reject, R.id.tx_rejust);
        waitFor(() -> "审核成功".equals(toast()));
        // Lets the main looper run one second of posted work so the screen has closed after its
        // toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reject.isFinishing());

        shadowOf(list).performItemClick(1);
        Sj_ReView_detail approve = (Sj_ReView_detail) startIntent(nextStarted());
        // The second item is the 200 withdrawal.
        assertEquals("200元", text(approve, R.id.tx_money_num));
        click(approve, R.id.tx_agree);
        waitFor(() -> "3".equals(server.first("withdrawals", "rec_id", "5").get("status").getAsString())
                && "1".equals(server.first("withdrawals", "rec_id", "4").get("status").getAsString()));
        assertEquals("收款账户已注销", server.first("withdrawals", "rec_id", "5").get("audit_remark").getAsString());
        JsonObject purse = server.first("earnings", "owner", "trader:1");
        assertEquals("1010 1490 0", purse.get("effective").getAsString() + " " + purse.get("settlement").getAsString()
                + " " + purse.get("auditing").getAsString());
        a.onRefresh();
        list.scrollListBy(300); // scrolled while it reloads
        // After the reload the first item shows its refused state.
        waitFor(() -> screenText(list).startsWith("shop01 | 好味餐厅 | 150元 | 2026-11-12 11:08:20 | 审核拒绝"));

        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        Settle_Cash_activity c = withdrawalCentre();
        click(c, R.id.lin_sel_three);
        // The merchant's own history now shows the refusal and the approval, with no pending entry
        // left.
        waitFor(() -> screenText(c.findViewById(R.id.history_listView)).startsWith(
                "账户:  13700000001 | ¥150 | 状态:  审核拒绝 | 日期:  2026-11-12 11:08:20 | 账户:  13700000001 | ¥200 | 状态:  审核通过"));
        assertFalse(screenText(c.findViewById(R.id.history_listView)).contains("待审核"));
    }
}
