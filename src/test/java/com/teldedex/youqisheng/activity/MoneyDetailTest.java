/*
 * Checks the deposit detail screen with its four tabs and the today's-earnings screen, reusing
 * DepositTabTest to open the deposit tab and to read rows and headers. Each tab's fragment is
 * found by the tag that a FragmentPagerAdapter gives it. The test then waits for that tab's list
 * to reach its expected count before checking the header and the first row. Both entry points are
 * checked for the type extra they pass, 0 from the balance and 1 from today's "more" link.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.DepositTabTest;

import org.junit.Test;

import java.util.List;

import static com.teldedex.youqisheng.fragment.DepositTabTest.rows;
import static com.teldedex.youqisheng.fragment.DepositTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The deposit's details (Money_DetailActivity with its four tabs) and today's earnings. */
public class MoneyDetailTest extends AppTest {

    private static ViewGroup page(Money_DetailActivity d, int tab) {
        // The tag has the form android:switcher:<pager id>:<position>; until a tab's page is
        // created this yields null, which the wait treats as not ready.
        Fragment page = d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.v_pager + ":" + tab);
        return page == null ? null : (ViewGroup) page.getView();
    }

    @Test
    public void fourTabsListInterestEarningsDepositsAndWithdrawals() throws Exception {
        MainActivity main = DepositTabTest.openTab();
        click(main, R.id.lin_use_balance);
        Intent open = nextStarted();
        // Opening from the balance passes type 0.
        assertEquals(0, open.getIntExtra("type", -1));
        Money_DetailActivity d = (Money_DetailActivity) startIntent(open);
        int[] tabs = {R.id.detail_one, R.id.detail_two, R.id.detail_three, R.id.detail_four};
        String[] heads = {"可提现利息 | 12.35 | 提现", "累计收益 | 32.35", "花赚存款 | 2000.00", "提现记录 | 20.00"};
        // These are regular expressions, so the pipe, plus and dot are escaped and ".*" skips the
        // interest row's time.
        String[] first = {"利息 \\| .* \\| \\+0\\.20", "利息 \\| .* \\| \\+0\\.20", "男士羽绒服 冬季加厚 \\| 2026111309303303 \\| \\+500\\.00",
                "提现到：支付宝 \\| 2026-11-12 09:30:00 \\| \\+10\\.00 \\| 审核中"};
        // Expected row counts per tab: five interest rows in each of the first two tabs, three
        // deposits and two withdrawals.
        int[] counts = {5, 5, 3, 2};
        for (int t = 0; t < 4; t++) {
            click(d, tabs[t]);
            // The loop index is copied into an effectively final variable so the lambda can read
            // it.
            int tab = t;
            waitFor(() -> page(d, tab) != null
                    && rows((ListView) page(d, tab).findViewById(R.id.list_view)).size() == counts[tab]);
            assertEquals(heads[t], shown(page(d, t).getChildAt(0)));
            List<String> rows = rows((ListView) page(d, t).findViewById(R.id.list_view));
            assertTrue(rows.get(0), rows.get(0).matches(first[t]));
        }
        // The second withdrawal is already approved, while the first is still under review.
        assertTrue(rows((ListView) page(d, 3).findViewById(R.id.list_view)).get(1).endsWith("已通过"));
        click(d, R.id.detail_one);
        page(d, 0).findViewById(R.id.tx_cash).performClick();
        assertEquals(WithDrawMoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void todayShowsTodaysAndYesterdaysInterestAndMoreOpensTheDetails() throws Exception {
        MainActivity main = DepositTabTest.openTab();
        click(main, R.id.lin_today);
        Today_Money_DetailActivity today = (Today_Money_DetailActivity) startIntent(nextStarted());
        assertEquals("0.20", text(today, R.id.tx_interest_today));
        assertEquals("0.15", text(today, R.id.tx_interest_yestoday));
        assertEquals("32.35", text(today, R.id.tx_all_num));
        click(today, R.id.tx_more_detail);
        Intent more = nextStarted();
        assertEquals(Money_DetailActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link opens the same detail screen with type 1 and hands over the withdrawable
        // interest in a bundle under k_interest.
        assertEquals(1, more.getIntExtra("type", -1));
        assertEquals("12.35", more.getBundleExtra("bundle").getString("k_interest"));
    }
}
