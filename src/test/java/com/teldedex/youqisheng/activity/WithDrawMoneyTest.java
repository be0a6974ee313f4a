/*
 * Withdraws interest from the deposit tab. Each refusal toast is checked in order, then one
 * accepted withdrawal of 5 is checked against the deposit account and withdrawal rows.
 */
package com.teldedex.youqisheng.activity;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.DepositTabTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.ApiServer.str;

/** Withdrawing the deposit's interest (WithDrawMoneyActivity). */
public class WithDrawMoneyTest extends AppTest {

    private static String withdraw(WithDrawMoneyActivity w, String amount) throws Exception {
        // Resetting toasts first means the wait sees only the toast this submit raised.
        ShadowToast.reset();
        type(w, R.id.edit_money, amount);
        click(w, R.id.tx_commit);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void interestIsWithdrawnWithinWhatIsAvailable() throws Exception {
        MainActivity main = DepositTabTest.openTab();
        click(main, R.id.tx_withdrowMoney);
        WithDrawMoneyActivity w = (WithDrawMoneyActivity) startIntent(nextStarted());
        waitFor(() -> text(w, R.id.tx_usable).equals("12.35"));
        assertEquals("请输入提现金额", withdraw(w, ""));
        // 12.36 is one cent over the 12.35 available, and 0.5 is under the minimum of 1.
        assertEquals("提现金额不能超过可提现利息", withdraw(w, "12.36"));
        assertEquals("最低提现1元", withdraw(w, "0.5"));
        JsonObject alipay = server.first("settle_accounts", "owner", "user:10001");
        // Removing the Alipay settle row makes a valid amount fail for lack of an account; the row
        // is put back before the real withdrawal.
        server.table("settle_accounts").remove(alipay);
        assertEquals("请先设置提现账号", withdraw(w, "5"));
        server.table("settle_accounts").add(alipay);
        assertFalse(w.isFinishing());

        assertEquals("提现申请已提交，请等待审核", withdraw(w, "5"));
        assertTrue(w.isFinishing());
        JsonObject account = server.first("deposit_accounts", "phone", "13800000001");
        // Available interest falls by the 5.00 withdrawn, from 12.35 to 7.35.
        assertEquals("7.35", str(account, "k_interest"));
        assertEquals("25.00", str(account, "y_interest"));
        assertNotNull(server.first("deposit_withdrawals", "a_price", "5.00", "status", "1", "a_account", "13800000001"));
    }
}
