/*
 * Drives the deposit and rebate screens against the stub server. An order number typed into the
 * search screen is credited into the test phone's deposit once. Looked up from the mine tab, the
 * same order opens a claim screen whose button claims a settled order's rebate. Each step checks
 * both the screen (toast, texts, button state) and the server's tables, so a pass means the change
 * was stored and not only shown.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.widget.TextView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TbOrderInfo;
import com.teldedex.youqisheng.fragment.DepositTabTest;
import com.teldedex.youqisheng.fragment.MineTabTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.ApiServer.str;

/** Taobao orders: credited into the deposit (Search_My_OrderActivity) and their rebate claimed (GetMoneyActivity). */
public class DepositOrderTest extends AppTest {

    /**
     * Clears toasts first so the wait sees only the toast this search raises. Without the reset, a
     * repeat search would return the previous message at once.
     */
    private static String search(Search_My_OrderActivity s, String order) throws Exception {
        ShadowToast.reset();
        type(s, R.id.edit_view, order);
        click(s, R.id.tx_search);
        waitFor(() -> toast() != null);
        return toast();
    }

    /**
     * Reads the deposit from the server's deposit_accounts row for the test phone, so checks see
     * what was stored rather than what the screen shows.
     */
    private String deposit() {
        return str(server.first("deposit_accounts", "phone", "13800000001"), "deposit");
    }

    @Test
    public void anOrderNumberIsCreditedIntoTheDepositOnce() throws Exception {
        MainActivity main = DepositTabTest.openTab();
        click(main, R.id.get_money);
        Search_My_OrderActivity s = (Search_My_OrderActivity) startIntent(nextStarted());
        assertEquals("订单查询", text(s, R.id.main_title));
        // Adding 69.00 to the prior 2000.00 gives the 2069.00 checked next, and a deposit_orders
        // row with that price marks the order credited.
        assertEquals("存入成功，存款增加69.00元", search(s, "2026111218304504"));
        assertEquals("2069.00", deposit());
        assertNotNull(server.first("deposit_orders", "order_sn", "2026111218304504", "price", "69.00"));

        // A repeat, an unknown number and a blank entry are all refused, and the deposit stays at
        // 2069.00.
        assertEquals("该订单已存入存款，不能重复存入", search(s, "2026111218304504"));
        assertEquals("未查询到该订单", search(s, "2026000000000000"));
        assertEquals("请输入订单号", search(s, " "));
        assertEquals("2069.00", deposit());
    }

    /**
     * Set by the first lookUp of a test and then reused, so the mine tab opens once per test.
     * JUnit builds a new instance for each test, so it never carries over.
     */
    private MainActivity mine;

    /** Looks the order up from the mine tab's 订单返利 row and opens the claim screen that it starts. */
    private GetMoneyActivity lookUp(String order) throws Exception {
        if (mine == null) {
            mine = MineTabTest.openTab();
        }
        click(mine, R.id.lin_order_rebate);
        Search_My_OrderActivity s = (Search_My_OrderActivity) startIntent(nextStarted());
        type(s, R.id.edit_view, order);
        click(s, R.id.tx_search);
        // A found order starts the claim screen with a TbOrderInfo under "info", and the screen is
        // built from that intent.
        Intent open = waitForStarted();
        assertTrue(open.getSerializableExtra("info") instanceof TbOrderInfo);
        return (GetMoneyActivity) startIntent(open);
    }

    @Test
    public void aSettledOrdersRebateIsClaimedAndTheButtonGreys() throws Exception {
        GetMoneyActivity g = lookUp("2026111218304504");
        assertEquals("6.90 | 2026111218304504 | 儿童保温水杯 316不锈钢 | 69.00 | 1 | 2026-11-12 18:30:45 | 订单结算",
                String.join(" | ", text(g, R.id.tx_monoy_num), text(g, R.id.tx_listcode), text(g, R.id.tx_goodsTitle),
                        text(g, R.id.tx_pay_money), text(g, R.id.tx_goodsnum), text(g, R.id.tx_time), text(g, R.id.tx_state)));
        TextView claim = (TextView) g.findViewById(R.id.tx_state_code);
        assertEquals("领取返利", claim.getText().toString());
        claim.performClick();
        // The claim goes to the server, and the button turns disabled only once it answers. Only
        // then are the text and the order's sd flag, 0 after claiming, checked.
        waitFor(() -> !claim.isEnabled());
        assertEquals("已领取", claim.getText().toString());
        assertEquals("0", str(server.first("taobao_orders", "order_sn", "2026111218304504"), "sd"));
        // A fresh lookup shows that the claimed state comes back from the server, not from the old
        // screen.
        assertEquals("已领取", text(lookUp("2026111218304504"), R.id.tx_state_code));

        GetMoneyActivity unsettled = lookUp("2026111409120305");
        assertEquals("未结算", text(unsettled, R.id.tx_state_code));
        assertFalse(unsettled.findViewById(R.id.tx_state_code).isEnabled());

        // Opened directly rather than from the mine tab, since this order only shows a dialog and
        // starts no claim screen.
        Search_My_OrderActivity s = start(Search_My_OrderActivity.class); // paid back on its own: no claim
        type(s, R.id.edit_view, "2026110816224506");
        click(s, R.id.tx_search);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("返利将自动到账"));
    }
}
