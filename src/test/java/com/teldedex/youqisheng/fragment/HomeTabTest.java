/*
 * Drives the home tab of MainActivity under Robolectric against the stub API server: category tabs
 * with paged goods grids, the self-turning ad banner and its disk cache, the navigation grid, the
 * recommendation strip, the main feed with sorts and refresh, the entry buttons, and the offline
 * retry view. open() starts the activity and keeps the 精选 page's view; fragment and page search
 * nested child fragment managers, waiting until a matching fragment has a view. Requests are read
 * from server.requests, and askedSince slices that list from a size recorded earlier so a test
 * sees only what a later step asked. network() keeps the first active NetworkInfo so it can be
 * restored after being cleared.
 */
package com.teldedex.youqisheng.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.teldedex.youqisheng.activity.GoodsSearchTest.cells;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.later;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.loaded;
import static com.teldedex.youqisheng.activity.GoodsSearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.num;
import static stub.ApiServer.str;

/** The home tab (AllFoundFragment, first in MainActivity's bar) and its 精选 page (FoundFragment). */
public class HomeTabTest extends AppTest {

    private MainActivity main;
    /**
     * Replaced each time open() runs, so after a restart it points at the new page.
     */
    private View found; // the 精选 page

    @Before
    public void logIn() {
        // Every test runs as this user unless it changes the network or the server data first.
        loginAs("13800000001", "abc123", "10001");
    }

    private void open() throws Exception {
        main = start(MainActivity.class);
        found = page(f -> f instanceof FoundFragment);
    }

    /** The screen's (nested) page that matches, once its view is there. */
    private Fragment fragment(Predicate<Fragment> which) throws Exception {
        // A one-element array lets the waiting lambda store the hit, since captured locals must be
        // effectively final.
        Fragment[] hit = new Fragment[1];
        waitFor(() -> (hit[0] = find(main.getSupportFragmentManager().getFragments(), which)) != null);
        return hit[0];
    }

    private View page(Predicate<Fragment> which) throws Exception {
        return fragment(which).getView();
    }

    private static Fragment find(List<Fragment> fragments, Predicate<Fragment> which) {
        for (Fragment f : fragments) {
            // Depth-first: a fragment with no view is skipped along with its children, a matching
            // fragment is returned before its children are searched, and the first match in
            // manager order wins.
            Fragment hit = f.getView() == null ? null : which.test(f) ? f : find(f.getChildFragmentManager().getFragments(), which);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static String started(Intent i) {
        // Strips the app's activity package, so tests compare simple class names; classes from
        // other packages keep their full names.
        return i.getComponent().getClassName().replace("com.teldedex.youqisheng.activity.", "");
    }

    private static List<String> dTitles(List<JsonObject> rows) {
        List<String> out = new ArrayList<>();
        rows.forEach(r -> out.add(str(r, "D_title")));
        return out;
    }

    /** Drags a page once it is scrolled to its end, which loads its next page of goods. */
    private static void scrollToEnd(View page) {
        later();
        ViewGroup scroll = (ViewGroup) page.findViewById(R.id.scroll_view);
        // scrollTo with the content's full height puts the view at its end; a single ACTION_MOVE
        // there is what the page treats as a pull for more.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }

    /** The paths asked of the server after the first n requests. */
    private List<String> askedSince(int n) {
        List<String> paths = new ArrayList<>();
        // Iterates a copy so requests added meanwhile can't disturb the loop; n always comes from
        // an earlier size, so subList stays in range.
        List<stub.ApiServer.Req> all = new ArrayList<>(server.requests);
        for (stub.ApiServer.Req r : all.subList(n, all.size())) {
            paths.add(r.path);
        }
        return paths;
    }

    private NetworkInfo online;

    /** Turns the device's network on or off. */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call saves the real network info, so network(false) can be called first
        // and network(true) still restores the original.
        online = online == null ? cm.getActiveNetworkInfo() : online;
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    @Test
    public void categoryTabsListTheirGoodsWithSortsSubcategoriesAndPaging() throws Exception {
        // Fourteen copies of goods 2110 with ids 971 to 9714 and sales counts 1 to 14 give 母婴 more
        // than one page of 14.
        for (int i = 1; i <= 14; i++) { // 母婴 gets a second page
            JsonObject g = server.first("tb_goods", "ID", "2110").deepCopy();
            g.addProperty("ID", "97" + i);
            g.addProperty("D_title", "测试婴儿湿巾" + i);
            g.addProperty("Sales_num", String.valueOf(i));
            server.insert("tb_goods", g);
        }
        // the app is left while its category tabs are asked for: their answer comes after
        synchronized (server.requests) {
            launch(MainActivity.class, new Intent(app(), MainActivity.class)).pause().stop().destroy();
        }
        waitForCall("Datk/getCate");
        open();
        List<JsonObject> cates = server.find("tb_cates");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs_lay);
        // The tab bar holds one tab per server category plus the 精选 tab at index 0.
        waitFor(() -> tabs.getTabCount() == cates.size() + 1);
        assertEquals("精选", tabs.getTabAt(0).getText());
        // Checks each category tab's name until 母婴, leaving baby as that tab's index, one more
        // than its category index.
        int baby = 1;
        while (!str(cates.get(baby - 1), "cate_name").equals("母婴")) {
            assertEquals(str(cates.get(baby - 1), "cate_name"), tabs.getTabAt(baby++).getText());
        }
        tabs.getTabAt(baby).select();
        View page = page(f -> f.getArguments() != null && "2".equals(f.getArguments().getString("TBId")));
        GridView goods = loaded(page, R.id.tb_gridview);
        List<JsonObject> rows = server.find("tb_goods", "Cid", "2");
        // The first page shows 14 goods in server order.
        assertEquals(dTitles(rows.subList(0, 14)), titles(goods));

        page.findViewById(R.id.tx_top).performClick();
        // Negating the key sorts by sales in descending order.
        rows.sort(Comparator.comparingDouble(r -> -num(r, "Sales_num")));
        waitFor(() -> titles(goods).equals(dTitles(rows.subList(0, 14)))); // the top seller also leads the first order
        scrollToEnd(page);
        // Scrolling to the end loads the rest, so the grid ends up holding every goods row of the
        // category.
        waitFor(() -> goods.getCount() == rows.size());
        assertEquals(dTitles(rows), titles(goods));
        // Position 14 is the first item of the second page.
        goods.performItemClick(null, 14, 14);
        assertEquals(str(rows.get(14), "ID"), nextStarted().getStringExtra("goodIds"));

        GridView subs = loaded(page, R.id.meua_gridview);
        List<JsonObject> subRows = server.find("tb_subcates", "goods_cate", "2");
        assertEquals(subRows.size(), subs.getCount());
        subs.getAdapter().getView(0, null, subs).performClick();
        // A subcategory cell opens its screen with the subcategory's name as the code extra.
        assertEquals(str(subRows.get(0), "subcate_name"), nextStarted().getStringExtra("code"));
    }

    @Test
    public void bannerTurnsByItselfOpensItsLinksAndIsShownFromItsCacheFirst() throws Exception {
        JsonObject shop = new JsonObject();
        shop.addProperty("agent_id", "1");
        shop.addProperty("pic4", "http://img.example/ad/home_nuts.png");
        shop.addProperty("pic4_url", "shop://2002");
        server.insert("ads", shop);
        List<JsonObject> ads = new ArrayList<>();
        // Only ads with a non-empty pic4 count as banner pages.
        server.find("ads").forEach(a -> { if (!str(a, "pic4").isEmpty()) ads.add(a); });
        open();
        ViewPager banner = (ViewPager) found.findViewById(R.id.viewpage);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == ads.size());
        // There is one indicator dot per ad.
        assertEquals(ads.size(), ((ViewGroup) found.findViewById(R.id.ll_tag)).getChildCount());
        // The ad list is written to external storage; the offline restart below shows it from
        // there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FoundADlist.out").exists());
        int shown = banner.getCurrentItem();
        // Modulo wraps the last page to the first.
        waitFor(() -> { later(); return banner.getCurrentItem() == (shown + 1) % ads.size(); }); // every 6 s

        List<String> links = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            // Jumps without animation, then finds the page's fragment by its dex argument.
            banner.setCurrentItem(i, false);
            int dex = i;
            Fragment ad = fragment(f -> f instanceof RoundImageFragment && f.getArguments().getInt("dex") == dex);
            String link = ad.getArguments().getString("link_url");
            links.add(link);
            ad.getView().performClick();
            Intent next = waitForStarted();
            if (link.startsWith("shop://")) {
                assertEquals("CommodyDitalActivity", started(next));
                assertEquals("2002", next.getStringExtra("goodIds"));
            } else {
                assertEquals("WebActivity", started(next));
                assertEquals(link, next.getStringExtra("url"));
            }
        }
        ads.forEach(a -> assertTrue(links.contains(str(a, "pic4_url"))));

        // Recording the request count lets the checks below look only at the restart's requests.
        int asked = server.requests.size();
        network(false); // the next start shows the kept list even without network
        open();
        assertEquals(ads.size(), ((ViewPager) found.findViewById(R.id.viewpage)).getAdapter().getCount());
        waitFor(() -> askedSince(asked).contains("/api/Ad/getAd")); // the start's, for the hotline
        // The extra idle leaves time for any second getAd to show up before counting exactly one.
        idleFor(300);
        assertEquals(1, Collections.frequency(askedSince(asked), "/api/Ad/getAd"));
    }

    @Test
    public void navGridSignsInDrawsTheLotteryAndOpensNewsListsAndLinks() throws Exception {
        open();
        ViewPager pages = (ViewPager) found.findViewById(R.id.viewpagemeua);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals(View.VISIBLE, found.findViewById(R.id.lin_viewPage).getVisibility());
        GridView nav = (GridView) pages.getChildAt(0);
        // Six fixed entries come first, then the agent's nav rows from the server in their stored
        // order.
        List<String> names = new ArrayList<>(Arrays.asList("抽大奖", "看新闻", "签到", "自营商品", "排行榜", "9.9包邮"));
        server.find("navs", "agent_id", "1").forEach(n -> names.add(str(n, "nav_name")));
        assertEquals(names, cells(nav, R.id.tx_title));

        nav.getAdapter().getView(2, null, nav).performClick(); // 签到
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) signed.findViewById(R.id.tx_sign_in)).getText().toString().startsWith("签到成功"));
        // One sign-in row is stored; the second tap reuses the dialog with the already-signed
        // message.
        assertEquals(1, server.find("signins", "phone", "13800000001").size());
        signed.findViewById(R.id.deleter).performClick();
        nav.getAdapter().getView(2, null, nav).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今天已经签到过了，明天再来吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_sign_in)).getText().toString());

        nav.getAdapter().getView(0, null, nav).performClick(); // 抽大奖
        Intent lottery = waitForStarted();
        assertEquals("WebActivity", started(lottery));
        // The lottery URL carries the user's phone, balance and agent id, and the isCJ flag marks
        // it as the lottery page.
        assertEquals("http://m.youqisheng.example/lottery?phone=13800000001&balance=25&agent_id=1", lottery.getStringExtra("url"));
        assertTrue(lottery.getBooleanExtra("isCJ", false));
        // With the agent's lottery URL blank, the same tap only shows a toast.
        server.first("agents", "id", "1").addProperty("lottery_url", "");
        nav.getAdapter().getView(0, null, nav).performClick();
        waitFor(() -> "抽奖活动暂未开放".equals(toast()));

        nav.getAdapter().getView(1, null, nav).performClick();
        assertEquals("Watch_NewsActivity", started(nextStarted()));
        // Positions 3 to 5 open the goods list with flagCode 1 to 3.
        for (int flag = 1; flag <= 3; flag++) { // 自营商品, 排行榜, 9.9包邮
            nav.getAdapter().getView(2 + flag, null, nav).performClick();
            Intent list = nextStarted();
            assertEquals("MyZYCommodyListActivity", started(list));
            assertEquals(flag, list.getIntExtra("flagCode", 0));
        }
        // Position 6 is the first server nav entry and opens its URL with the phone added.
        nav.getAdapter().getView(6, null, nav).performClick(); // 话费充值
        assertEquals("http://m.youqisheng.example/recharge?phone=13800000001", nextStarted().getStringExtra("url"));
    }

    @Test
    public void recommendationsAndTheFeedWithSortsPagingRefreshAndDetail() throws Exception {
        open();
        List<JsonObject> tuij = server.find("tb_goods", "tuij", "1");
        GridView strip = loaded(found, R.id.grid);
        assertEquals(dTitles(tuij), titles(strip));
        strip.performItemClick(null, 1, 1);
        assertEquals(str(tuij.get(1), "ID"), nextStarted().getStringExtra("goodIds"));

        List<JsonObject> all = server.find("tb_goods");
        GridView feed = loaded(found, R.id.gridview);
        assertEquals(dTitles(all.subList(0, 14)), titles(feed));
        scrollToEnd(found);
        // Scrolling adds the second page, giving 28 goods or all of them if there are fewer.
        waitFor(() -> feed.getCount() == Math.min(28, all.size()));
        assertEquals(dTitles(all.subList(14, feed.getCount())), titles(feed).subList(14, feed.getCount()));
        feed.performItemClick(null, 20, 20);
        assertEquals(str(all.get(20), "ID"), nextStarted().getStringExtra("goodIds"));

        // each sort asks the server for page 1 in its order; the top goods is the best by that field
        Object[][] sorts = {{R.id.tx_top, "sales", "Sales_num", -1}, {R.id.rel_price_sel, "price1", "Price", 1},
                {R.id.rel_price_sel, "price2", "Price", -1}, {R.id.rel_offer, "offer", "Quan_price", -1},
                {R.id.rel_offer, "offer2", "Quan_price", 1}};
        // Each row holds the button id, the order parameter sent, the field it sorts by and a
        // sign; -1 makes the best goods the highest value, 1 the lowest, and repeated buttons are
        // expected to switch between their two orders.
        for (Object[] sort : sorts) {
            later();
            found.findViewById((Integer) sort[0]).performClick();
            int sign = (Integer) sort[3];
            // Taking the minimum of sign times value picks, for sign -1, the goods with the
            // largest value.
            JsonObject best = all.stream().min(Comparator.comparingDouble(r -> sign * num(r, (String) sort[2]))).get();
            waitFor(() -> sort[1].equals(server.last("getGoods").p("order")) && feed.getCount() == 14
                    && titles(feed).get(0).equals(str(best, "D_title")));
        }
        // After the sorts, the newest label keeps the app's main colour; after the refresh below
        // it turns black.
        assertEquals(main.getResources().getColor(R.color.main_app_color), ((TextView) found.findViewById(R.id.tx_newest)).getCurrentTextColor());

        later();
        int asked = server.requests.size();
        ((SwipeRefreshLayout.OnRefreshListener) fragment(f -> f instanceof FoundFragment)).onRefresh(); // pull to refresh
        // The refresh sends getGoods with an empty order, asks for the ad and recommendations
        // again, and brings the feed back to its first 14 goods in server order.
        waitFor(() -> { later(); return "".equals(server.last("getGoods").p("order")) && titles(feed).get(0).equals(str(all.get(0), "D_title"))
                && askedSince(asked).containsAll(Arrays.asList("/api/Ad/getAd", "/api/Datk/tuijGoods", "/api/Datk/getGoods")); });
        assertEquals(14, feed.getCount());
        assertEquals(Color.BLACK, ((TextView) found.findViewById(R.id.tx_newest)).getCurrentTextColor());
    }

    @Test
    public void brandEntriesAndSearchBoxesOpenTheirScreens() throws Exception {
        open();
        // Each row holds a view id, the screen it opens and a check: a Boolean is compared with
        // UserConfig.isJD, a String with the str extra together with the PPTJ flag, and null
        // checks only the screen.
        Object[][] entries = {{R.id.lin_pptj_jd, "Pptj_jindActivity", true}, {R.id.lin_pptj_pdd, "Pptj_jindActivity", false},
                {R.id.lin_pptj_tb, "CommodyMoreListActivity", "tb"}, {R.id.lin_pptj_tm, "CommodyMoreListActivity", "tm"},
                {R.id.lin_pptj_xsg, "DDQ_Goods_Activity", null}, {R.id.text_search, "SearchActivity", null}};
        for (Object[] entry : entries) {
            found.findViewById((Integer) entry[0]).performClick();
            Intent next = nextStarted();
            assertEquals(entry[1], started(next));
            if (entry[2] instanceof Boolean) {
                assertEquals(entry[2], UserConfig.instance().isJD);
            } else if (entry[2] != null) {
                assertEquals(entry[2], next.getStringExtra("str"));
                assertTrue(next.getBooleanExtra("PPTJ", false));
            }
        }
        // The search box in the main screen's bar opens the same search screen.
        click(main, R.id.rel_search);
        assertEquals("SearchActivity", started(nextStarted()));
    }

    @Test
    public void offlineShowsTheRetryViewAndATapReloadsOnceOnline() throws Exception {
        // Turning the network off before the start makes the page show its retry view instead of
        // goods.
        network(false);
        open();
        View retry = found.findViewById(R.id.rel_img_net);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(screenText(retry).contains("网络不给力"));
        // A tap while offline only shows the toast; the view stays, and no getGoods is sent.
        retry.performClick();
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(server.last("getGoods") == null);

        network(true);
        // Once online, a tap hides the retry view at once and loads both the feed and the
        // recommendation strip.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        GridView feed = loaded(found, R.id.gridview);
        assertEquals(14, feed.getCount());
        loaded(found, R.id.grid);
    }
}
