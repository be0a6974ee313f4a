/*
 * Drives MainActivity's search tab (ContactFragment) for user 10001 against the stub API server,
 * reusing GoodsSearchTest's helpers to wait for grids and read their cells. openTab runs before
 * each test and fills the main, tab and goods fields, which the helpers and tests share. Paging is
 * triggered by scrolling the tab's ScrollView to its end and sending one touch event. The search
 * history is read back from gridview_history, and it survives a fresh login and a new activity.
 */
package com.teldedex.youqisheng.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ScrollView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.entity.TBbean;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static com.teldedex.youqisheng.activity.GoodsSearchTest.cells;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.later;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.loaded;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The search tab (ContactFragment) in MainActivity's bar. */
public class SearchTabTest extends AppTest {

    /**
     * Set anew by openTab on every call, including the calls made inside a test.
     */
    private MainActivity main;
    private GridView goods;
    private ContactFragment tab;

    @Before
    public void openTab() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        main = start(MainActivity.class);
        click(main, R.id.tab_search);
        // the home tab opens first; its page has views of the same ids
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContactFragment));
        // Looked up only after the waitFor above, so findFirst always finds the fragment.
        tab = (ContactFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContactFragment).findFirst().get();
        goods = loaded(main.getWindow().getDecorView(), R.id.myGrid_view_all);
    }

    /** Drags the page once it is scrolled to its end, which loads the next page of goods. */
    private void scrollToEnd() {
        later();
        ScrollView page = (ScrollView) tab.getView().findViewById(R.id.scroll_view);
        // Scrolls by the content's full measured height. ScrollView clamps this to its real end,
        // so the exact overshoot doesn't matter.
        page.scrollTo(0, page.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        // A single ACTION_MOVE, with no ACTION_DOWN before it, is enough to make the tab see a
        // drag at the end and request the next page.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }

    private String history() {
        return cells((GridView) main.findViewById(R.id.gridview_history), R.id.tx_search_his).toString();
    }

    private Intent search(String words) {
        type(main, R.id.edit_search, words);
        click(main, R.id.tx_search_start);
        return nextStarted();
    }

    @Test
    public void historyHotTagsCategoriesGoodsAndTheSearchBox() throws Exception {
        // The first page holds 14 goods. The next page adds 11 more, reaching 25, and the last one
        // (position 24) has goods id 2108.
        assertEquals(14, goods.getCount()); // best sellers first
        assertEquals("[维达抽纸24包整箱, 南极人中筒棉袜5双]", titles(goods).subList(0, 2).toString());
        scrollToEnd();
        waitFor(() -> goods.getCount() == 25);
        goods.performItemClick(null, 24, 24);
        assertEquals("2108", nextStarted().getStringExtra("goodIds"));

        GridView hot = loaded(main.getWindow().getDecorView(), R.id.gridview_hot);
        assertEquals("[抽纸, 坚果, 四件套, 蓝牙耳机, 面膜, 纸尿裤, 洗衣液, 帆布鞋]", cells(hot, R.id.tx_search_his).toString());
        hot.performItemClick(null, 1, 1);
        assertEquals("坚果", nextStarted().getStringExtra("code"));

        GridView cates = loaded(tab.getView(), R.id.meua_gridview);
        cates.getAdapter().getView(3, null, cates).performClick();
        Intent category = nextStarted();
        assertEquals("com.teldedex.youqisheng.activity.MeuaGoods_Activity", category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra("page", 0));
        ArrayList<TBbean> list = category.getParcelableArrayListExtra("listTb");
        assertEquals("居家日用", list.get(3).getCate_name());
        assertEquals("4", list.get(3).getGoods_cate());

        // A query of only spaces starts no screen, so nextStarted returns null and a toast is
        // shown instead.
        assertNull(search("  "));
        assertEquals("搜索内容不能为空", toast());
        // Spaces around the words are trimmed before the search; the history below holds the
        // trimmed "抽纸".
        Intent found = search(" 抽纸 ");
        assertEquals("com.teldedex.youqisheng.activity.SuperSearch_Activity", found.getComponent().getClassName());
        assertEquals("抽纸", found.getStringExtra("code"));
        search("保温杯");
        // History lists the newest search first.
        assertEquals("[保温杯, 抽纸]", history());

        // openTab logs in again and starts a fresh MainActivity. The history still showing means
        // it is stored outside the activity.
        openTab(); // history is kept
        assertEquals("[保温杯, 抽纸]", history());
        click(main, R.id.img_clean);
        assertEquals("[]", history());
        openTab();
        assertEquals("[]", history());
    }

    @Test
    public void pagingAfterARefreshShowsEachGoodsOnce() throws Exception {
        tab.onRefresh();
        // A refresh sends a second sales-ordered getGoods request. The stream runs over a copy of
        // the request list, so requests added meanwhile don't disturb the count.
        waitFor(() -> new ArrayList<>(server.requests).stream().filter(r -> r.path.endsWith("getGoods") && r.p("order").equals("sales")).count() == 2);
        idleFor(200);
        scrollToEnd();
        waitFor(() -> server.last("getGoods").p("page").equals("2"));
        idleFor(300);
        assertEquals(25, goods.getCount());
        // Distinct titles equal to the count show that the refresh and the page-2 load didn't add
        // any goods twice.
        assertEquals(25, titles(goods).stream().distinct().count());
    }
}
