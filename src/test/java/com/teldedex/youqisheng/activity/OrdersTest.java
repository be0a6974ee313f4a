/*
 * Drives the console's order screen against the stub server. It seeds 22 paid orders, logs in to
 * the console and starts the list activity, then finds each tab's fragment by class and reads its
 * LoadListView. Paging is checked by counting adapter rows without the footer, and by scrolling to
 * the last row so the next request goes out. Every check polls until the expected count appears,
 * because loading is asynchronous.
 */
package com.teldedex.youqisheng.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.SJAllListFragment;
import com.teldedex.youqisheng.fragment.SJErrListFragment;
import com.teldedex.youqisheng.fragment.SJListFragment;
import com.teldedex.youqisheng.ui.LoadListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The console's orders: all, paid / settled and failed tabs, a page of 20 at a time. */
public class OrdersTest extends AppTest {

    /**
     * Returns the view of the first attached fragment of the given class, or null when none is
     * attached, in which case the caller's findViewById throws.
     */
    private static View page(SJDL_list_Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The footer is the load-more view, so it is not counted: 20 orders plus one footer make the
     * adapter report 21, and this returns 20.
     */
    private static int rows(LoadListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and lets go, as a user does to load the next page. */
    private static void scrollToEnd(LoadListView list) throws Exception {
        list.setSelection(rows(list) - 1);
        idleFor(100);
        // Setting the selection alone reports no scroll state, so the idle state is passed to the
        // list's own listener, which then runs its end-of-list check.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void ordersTabsPageThroughAllPaidSettledAndFailed() throws Exception {
        for (int i = 10; i < 32; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("trader_id", "1");
            o.addProperty("agent_id", "1");
            o.addProperty("goods_title", "抽纸 " + i + " 包");
            o.addProperty("status", "payed");
            o.addProperty("order_status", "订单付款");
            // Starting i at 10 keeps the minutes at two digits, so i = 31 is the newest order and
            // heads the list.
            o.addProperty("create_time", "2026-11-20 10:" + i + ":00");
            o.addProperty("pay_price", "19.90");
            server.insert("dtk_orders", o);
        }
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJDL_list_Activity a = start(SJDL_list_Activity.class);
        LoadListView all = page(a, SJAllListFragment.class).findViewById(R.id.load_view);
        waitFor(() -> rows(all) == 20);
        assertTrue(screenText(all).startsWith("抽纸 31 包 | 订单付款 | 2026-11-20 10:31:00 | 付款  | 19.90元"));
        scrollToEnd(all);
        // 25 rows means three orders beyond the 22 seeded, and a second scroll must bring nothing
        // more.
        waitFor(() -> rows(all) == 25);
        scrollToEnd(all);
        assertTrue(screenText(all).endsWith("加厚保温杯 500ml 不锈钢 | 订单结算 | 2026-10-20 14:02:11 | 付款  | 59.00元 | 佣金  | 5.90元 | 预估  | 5.90元 | 订单号: 2026102014021101 |"));
        // Idles so that a stray third page would have time to arrive before the count is checked.
        idleFor(300);
        assertEquals(25, rows(all));

        click(a, R.id.lin_sel_two);
        View paidPage = page(a, SJListFragment.class);
        LoadListView paid = paidPage.findViewById(R.id.load_view);
        waitFor(() -> rows(paid) == 20);
        scrollToEnd(paid);
        // The paid tab pages the same way, 20 rows then 3 more, and the settled switch then
        // narrows it to one row.
        waitFor(() -> rows(paid) == 23);
        paidPage.findViewById(R.id.jies_state).performClick();
        waitFor(() -> rows(paid) == 1);
        assertTrue(screenText(paid).startsWith("加厚保温杯 500ml 不锈钢 | 订单结算 | 2026-10-28 10:00:00"));

        click(a, R.id.lin_sel_three);
        LoadListView failed = page(a, SJErrListFragment.class).findViewById(R.id.load_view);
        waitFor(() -> rows(failed) == 1);
        assertTrue(screenText(failed).startsWith("无线蓝牙耳机 降噪 | 订单失效 | 2026-11-06 09:40:02"));
    }
}
