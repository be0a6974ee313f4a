/*
 * Drives the balance screen and the call-record list against the stub server. Each test logs in,
 * starts the activity and waits for the fetched values to show. It then changes the data, by
 * editing a server row or scrolling the list, and checks that the screen follows. The balance test
 * needs the pull-down gesture helper to set off a refresh. Row counts in the records test leave
 * out the list's footer.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.ui.LoadListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Balance query and call records, as the dial tab opens them. */
public class BalanceTest extends AppTest {

    @Test
    public void balanceShowsAccountAndRefreshes() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        BalanceActivity a = start(BalanceActivity.class);
        waitFor(() -> text(a, R.id.balance_money).equals("25.00元"));
        assertEquals("13800000001", text(a, R.id.tv_info_account));
        assertEquals("2027-12-31", text(a, R.id.balance_date));
        assertEquals("5.00元", text(a, R.id.balance_gold));
        assertEquals("月享300分钟套餐", text(a, R.id.tv_info_pack));
        assertEquals("2027-01-14", text(a, R.id.tv_info_date));

        // Only the server row changes here, so the new figure can reach the screen only through a
        // new request, which the pull-down gesture below has to trigger.
        server.first("users", "phone", "13800000001").addProperty("balance", "40.50");
        pullDown(a.findViewById(R.id.shop_refresh_view));
        waitFor(() -> text(a, R.id.balance_money).equals("40.50元"));

        click(a, R.id.pay_money);
        Intent next = nextStarted();
        assertEquals(CallRecordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void callRecordsLoadMoreOnScrolling() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        CallRecordActivity a = start(CallRecordActivity.class);
        LoadListView list = (LoadListView) a.findViewById(R.id.list_view);
        // Ten data rows is the first page; rows() leaves out the loading footer, so the count is
        // not thrown off by it.
        waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13912345678", ((TextView) row.findViewById(R.id.num)).getText().toString());
        assertEquals("12-13\n 19:42:10", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("02:05", ((TextView) row.findViewById(R.id.timtout)).getText().toString());
        assertEquals("0.30", ((TextView) row.findViewById(R.id.mony)).getText().toString());

        // Scrolling alone is not relied on: after five screen-heights the list itself is told
        // SCROLL_STATE_IDLE, and only then is the second page expected, 12 rows in all, with the
        // last callLog request carrying p=2.
        for (int i = 0; i < 5; i++) {
            list.scrollListBy(list.getHeight());
        }
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list) == 12);
        assertEquals("2", server.last("callLog").p("p"));
    }

    /**
     * getCount includes footer views, so they are subtracted: 10 data rows plus one footer gives
     * getCount 11 and a result of 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** A finger drags the view down by 400 px and lets go. */
    private static void pullDown(View v) {
        // Every event shares down time t and the moves step 20 ms apart, so the gesture reads as
        // one drag; y runs from 10 to 410, the 400 px pull, and the up is sent at that last y so
        // no extra movement is reported.
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 200, 410};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[3], 0));
    }
}
