/*
 * Drives the search and goods-list screens under Robolectric against the stub server held in
 * `server`, checking grid contents, sort buttons, load-more on an upward drag, and the intents
 * fired by taps. Each test follows the same pattern: log in, start an activity with extras, block
 * in `loaded` or `waitFor` until the adapter has rows, then read the rows back through `cells` and
 * `titles`. `later` advances the main looper so that delayed tasks have run before `dragUp` asks
 * for another page. `page` finds a fragment's view inside either of the two pagers the screens
 * use.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.TBbean;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword results, category goods, in-app search and the Taobao/Tmall lists. */
public class GoodsSearchTest extends AppTest {

    /**
     * Runs before every test, so each screen opens with a session already set up by `loginAs`.
     */
    @Before
    public void logIn() {
        loginAs("13800000001", "abc123", "10001");
    }

    /** Lets the screens' delayed "loading done" tasks run. */
    public static void later() {
        // Advances the paused main looper's clock by two seconds, which runs every task posted
        // with a delay up to then. The load-more steps call it just before `dragUp`.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of a view id in each of a grid's cells. */
    public static List<String> cells(GridView grid, int id) {
        List<String> out = new ArrayList<>();
        // The null check in the loop condition means a grid without an adapter gives an empty list
        // instead of throwing. Each cell is inflated fresh with `getView(i, null, grid)`, so the
        // text comes from the adapter's data, not from what is laid out on screen.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Throws `ClassCastException` if `id` is not a `TextView`, and `NullPointerException`
            // if the cell lacks that view.
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString());
        }
        return out;
    }

    public static List<String> titles(GridView grid) {
        return cells(grid, R.id.tx_title);
    }

    public static GridView loaded(View root, int id) throws Exception {
        GridView grid = (GridView) root.findViewById(id);
        // Blocks until the adapter holds at least one row, so callers never assert on a grid whose
        // first request is still pending.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** A finger drag upwards at the end of the list, as the screens' load-more waits for. */
    public static void dragUp(AbsListView grid) throws Exception {
        // Selecting the last position puts the list at its end, and the short idle lets layout
        // settle before the touches arrive.
        grid.setSelection(grid.getCount() - 1);
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        // The events are down at y 300, move to y 200, then up at y 200, all at x 100 and spread
        // over 100 ms of event time. That makes a 100-pixel drag towards the top.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private static String started(Intent i) {
        // Strips the activity package, so tests compare bare class names such as
        // `AllCommodyDitalActivity`. A class from any other package keeps its full name.
        return i.getComponent().getClassName().replace("com.teldedex.youqisheng.activity.", "");
    }

    /**
     * A negative index matches the fragment whose `TBId` argument equals the negated index, and is
     * used with `motion_page`. Zero or more matches the `FragmentPagerAdapter` item at that
     * position of `view_pager`. For example, `page(a, -4)` returns the fragment whose `TBId` is
     * "4".
     */
    private View page(FragmentActivity a, int index) {
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        ViewPager pager = (ViewPager) a.findViewById(index < 0 ? R.id.motion_page : R.id.view_pager);
        for (Fragment f : pages) {
            if (index < 0 ? f.getArguments() != null && String.valueOf(-index).equals(f.getArguments().getString("TBId"))
                    : f == ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index)) {
                // Returns the first match's view, which is null if that fragment has not created
                // its view yet.
                return f.getView();
            }
        }
        // Fails the test rather than returning null when no fragment matches.
        throw new AssertionError("no page " + index);
    }

    @Test
    public void keywordResultsPageOnScrollAndOpenTheGoods() throws Exception {
        // The `code` extra is the keyword, which the screen both shows as its title and searches
        // for.
        SuperSearch_Activity a = start(SuperSearch_Activity.class,
                new Intent(app(), SuperSearch_Activity.class).putExtra("code", "抽纸"));
        GridView grid = loaded(a.getWindow().getDecorView(), R.id.all_commody_grid);
        assertEquals("抽纸", text(a, R.id.title));
        // The first page holds 16 goods. After `later` and `dragUp` exactly one more arrives, so
        // the second page's only item sits at index 16.
        assertEquals(16, grid.getCount());
        assertEquals("维达抽纸超韧系列3层130抽24包", titles(grid).get(0));

        later();
        dragUp(grid);
        assertEquals(17, grid.getCount());
        assertEquals("双灯抽纸竹纤维3层120抽24包", titles(grid).get(16));

        // Position and id 16 are the appended row. The detail intent carries the whole
        // `AllGoodsBean` as a serializable extra.
        grid.performItemClick(null, 16, 16);
        Intent detail = nextStarted();
        assertEquals("AllCommodyDitalActivity", started(detail));
        assertEquals("双灯抽纸竹纤维3层120抽24包", ((AllGoodsBean) detail.getSerializableExtra("bean")).getD_title());
    }

    @Test
    public void categoryGoodsSortAndSubcategoriesSearch() throws Exception {
        ArrayList<TBbean> cates = new ArrayList<>();
        // Category rows come straight from the stub server's `tb_cates` table. They are turned by
        // Gson into the `TBbean` list the activity expects as `listTb`.
        for (JsonObject row : server.find("tb_cates")) {
            cates.add(new Gson().fromJson(row, TBbean.class));
        }
        MeuaGoods_Activity a = start(MeuaGoods_Activity.class, new Intent(app(), MeuaGoods_Activity.class)
                .putExtra("page", 3).putParcelableArrayListExtra("listTb", cates));
        // The `page` extra 3 makes the pager start on its fourth item.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.motion_page)).getCurrentItem());
        // Index -4 makes `page` look up the fragment whose `TBId` argument is "4" instead of a
        // pager position.
        View home = page(a, -4); // 居家日用
        GridView goods = loaded(home, R.id.tb_gridview);
        assertEquals("[南极人纯棉四件套, 维达抽纸24包整箱, 洁丽雅纯棉毛巾2条装, 禧天龙大号收纳箱, 洁丽雅纯棉毛巾4条, 清风抽纸18包, 云南白药牙膏2支装, 蓝月亮洗衣液12斤]",
                titles(goods).toString());

        // Each row is a button id name, then the titles expected at cells 0 and 5 after clicking
        // it. `rel_price` and `rel_offer` each appear twice in a row with different results, so a
        // second click on the same button gives another order.
        String[][] sorts = {{"tx_top", "维达抽纸24包整箱", "清风抽纸18包"}, {"rel_price", "云南白药牙膏2支装", "维达抽纸24包整箱"},
                {"rel_price", "南极人纯棉四件套", "洁丽雅纯棉毛巾4条"}, {"rel_offer", "南极人纯棉四件套", "云南白药牙膏2支装"},
                {"rel_offer", "禧天龙大号收纳箱", "洁丽雅纯棉毛巾4条"}, {"tx_pople", "南极人纯棉四件套", "清风抽纸18包"}};
        for (String[] sort : sorts) {
            // Ids are resolved by name at run time through `getIdentifier`. A name missing from
            // the resources yields 0, and `findViewById` then returns null.
            home.findViewById(a.getResources().getIdentifier(sort[0], "id", a.getPackageName())).performClick();
            // Waits instead of asserting, because each click starts a new request. `sort` can be
            // captured since the loop variable is effectively final in each iteration.
            waitFor(() -> titles(goods).get(0).equals(sort[1]) && titles(goods).get(5).equals(sort[2]));
        }
        // Only the last request is checked, and the last button clicked in the loop is `tx_pople`.
        assertEquals("popular", server.last("getCateGoods").p("order"));

        GridView subs = loaded(home, R.id.meua_gridview);
        assertEquals("[抽纸, 四件套, 收纳箱, 毛巾, 洗衣液]", cells(subs, R.id.tx_title).toString());
        // Clicking a freshly inflated subcategory cell runs its own listener, which opens the
        // keyword search with that cell's name as `code`.
        subs.getAdapter().getView(0, null, subs).performClick();
        Intent search = nextStarted();
        assertEquals("SuperSearch_Activity", started(search));
        assertEquals("抽纸", search.getStringExtra("code"));
    }

    @Test
    public void inAppAndAllNetworkSearchListMatchesAndSort() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        type(a, R.id.edit, "抽纸");
        click(a, R.id.tx_search_start);
        View app = page(a, 0);
        GridView found = loaded(app, R.id.commody_grid);
        // `loaded` returns once any rows exist, but the results arrive in two steps. The test
        // therefore waits for the full 18 before asserting order.
        waitFor(() -> found.getCount() == 18); // 2 Dataoke goods, then 16 all-network ones
        assertEquals("[维达抽纸24包整箱, 清风抽纸18包, 维达抽纸超韧系列3层130抽24包]", titles(found).subList(0, 3).toString());

        click(a, R.id.tx_search_all);
        // `tx_search_all` switches the pager to page 1. That page's grid loads on its own and
        // sends the keyword to `getAllGoods`.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        GridView all = loaded(page(a, 1), R.id.all_commody_grid);
        waitFor(() -> all.getCount() == 18);
        assertEquals("抽纸", server.last("getAllGoods").p("search"));

        // Each `later` before a sort click first runs the screen's pending delayed tasks, so the
        // click acts on a settled screen.
        later();
        app.findViewById(R.id.tx_top).performClick(); // by sales
        // The count must still be 18, which shows that re-sorting replaces rows instead of
        // appending them.
        waitFor(() -> found.getCount() == 18 && titles(found).get(2).equals("植护抽纸原木气垫纸巾40包整箱"));
        later();
        app.findViewById(R.id.rel_price).performClick(); // cheapest first
        waitFor(() -> found.getCount() == 18 && titles(found).get(0).equals("清风抽纸18包")
                && titles(found).get(2).equals("蓝漂抽纸原木2层280张10包"));

        assertTrue(titles(found).contains("洁柔抽纸face系列3层130抽24包"));
        later();
        // The coupon toggle marks its image selected and reruns the search with `hasCoupon=true`.
        // This drops two rows (18 to 16), among them the title checked just before.
        app.findViewById(R.id.img_type_sel).performClick(); // only goods with a coupon
        assertTrue(app.findViewById(R.id.img_type_sel).isSelected());
        waitFor(() -> found.getCount() == 16);
        assertFalse(titles(found).contains("洁柔抽纸face系列3层130抽24包"));
        assertEquals("true", server.last("getSearchGoods").p("hasCoupon"));
    }

    @Test
    public void taobaoAndTmallListsSortPageAndOpenTheGoods() throws Exception {
        CommodyMoreListActivity tb = start(CommodyMoreListActivity.class,
                new Intent(app(), CommodyMoreListActivity.class).putExtra("str", "tb").putExtra("PPTJ", true));
        assertEquals("淘宝", text(tb, R.id.main_title));
        GridView grid = loaded(tb.getWindow().getDecorView(), R.id.commody_grid);
        // The first page has 14 rows. The first `dragUp` adds 2 to reach 16; the second finds
        // nothing more, shows the no-more-data toast and leaves the count at 16.
        assertEquals(14, grid.getCount());
        click(tb, R.id.tx_top);
        waitFor(() -> titles(grid).get(0).equals("南极人中筒棉袜5双"));
        assertEquals("回力经典帆布鞋", titles(grid).get(13));

        later();
        dragUp(grid);
        waitFor(() -> grid.getCount() == 16);
        assertEquals("碎花雪纺连衣裙", titles(grid).get(14));
        later();
        dragUp(grid);
        waitFor(() -> "暂无更多数据".equals(toast()));
        assertEquals(16, grid.getCount());

        // Row 0 here is the first row after the `tx_top` sort. Its goods id is what the detail
        // intent carries as `goodIds`.
        grid.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals("CommodyDitalActivity", started(detail));
        assertEquals("2009", detail.getStringExtra("goodIds"));

        CommodyMoreListActivity tm = start(CommodyMoreListActivity.class,
                new Intent(app(), CommodyMoreListActivity.class).putExtra("str", "tm").putExtra("PPTJ", true));
        assertEquals("天猫", text(tm, R.id.main_title));
        GridView tmall = loaded(tm.getWindow().getDecorView(), R.id.commody_grid);
        assertEquals(9, tmall.getCount());
        // Two clicks on `rel_price` reverse the price order, so the first title changes between
        // the two waits.
        click(tm, R.id.rel_price);
        waitFor(() -> titles(tmall).get(0).equals("绿联Type-C快充数据线"));
        click(tm, R.id.rel_price);
        waitFor(() -> titles(tmall).get(0).equals("小米手环8 NFC版"));
    }

    @Test
    public void unknownKeywordShowsTheServersAnswer() throws Exception {
        // Nothing is asserted on the grid: an unknown keyword is only reported through the toast
        // carrying the server's answer.
        start(SuperSearch_Activity.class, new Intent(app(), SuperSearch_Activity.class).putExtra("code", "火星土特产"));
        waitFor(() -> "没有找到相关商品".equals(toast()));
    }
}
