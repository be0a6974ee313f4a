/*
 * UI tests that start each home-tab page activity against the stub server, wait for its lists to
 * fill, compare row texts with the stub's tables, and tap rows to check the intent each one
 * starts. Every test runs as one logged-in account. The private helpers find a pager page's list
 * by a fragment argument, unwrap header and footer adapters, count and render rows, and click a
 * row and return the intent it started. Several tests change shared state before starting an
 * activity: the stub tables, UserConfig.isJD and the http.proxyPort system property. The order of
 * those steps within a test matters.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import com.teldedex.youqisheng.custom.MyScrollView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.SJRoundImageFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stub.ApiServer.str;

/** The pages the home tab opens: flash sale, JD/PDD, self-run lists, top 100 and 9.9, news, sign-in. */
public class HomePagesTest extends AppTest {

    @Before
    public void logIn() {
        loginAs("13800000001", "abc123", "10001");
    }

    /** The list (ListView or GridView) of the pager's page whose argument key has the value. */
    private static AbsListView page(FragmentActivity a, String key, String value, int listId) throws Exception {
        // A one-element array lets the lambda passed to waitFor store the match, because a
        // captured local must be effectively final.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment matches only when it has arguments, the key holds exactly the value,
                // and its view exists; if several match, the last one in the manager's list wins.
                if (f.getArguments() != null && value.equals(f.getArguments().getString(key)) && f.getView() != null) {
                    found[0] = f;
                }
            }
            // Returning false keeps the wait going until the pager has created the wanted page and
            // its view.
            return found[0] != null;
        });
        // The cast fails if listId names a view that is not an AbsListView, and the call throws
        // NullPointerException if the page has no such view.
        return (AbsListView) found[0].getView().findViewById(listId);
    }

    private static Adapter rows(AbsListView list) {
        Adapter adapter = list.getAdapter();
        // Lists with a header or a load-more footer wrap their adapter in HeaderViewListAdapter,
        // and unwrapping it makes counts and positions refer to data rows only. Position 0 is then
        // the first item, not a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(AbsListView list) {
        // A list whose adapter is not set yet counts as 0 rows, so wait conditions can poll before
        // the first response arrives.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static String row(AbsListView list, int position, int id) {
        // Builds a fresh row view from the unwrapped adapter instead of reading a visible child,
        // so rows that are off screen can be checked too.
        return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent tap(AbsListView list, int position) throws Exception {
        // Passes null as the view and the position as the id to act like a tap. The position
        // indexes the list's own adapter, so a header would be counted.
        list.performItemClick(null, position, position);
        // Returns the intent that the click started, waiting for it in case the click goes through
        // an asynchronous step.
        return waitForStarted();
    }

    @Test
    public void flashSaleShowsTheCurrentSlotAndOpensItsItem() throws Exception {
        DDQ_Goods_Activity a = start(DDQ_Goods_Activity.class);
        TabLayout tabs = a.findViewById(R.id.get_record_tab);
        // There are six tabs, one per 4-hour slot, starting at 00, 04, 08, 12, 16 and 20.
        waitFor(() -> tabs.getTabCount() == 6);
        // The slot index is the hour divided by 4. At 14:30, 14 / 4 = 3, so tab 3 must be
        // selected, and the hour string becomes "12".
        int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4;
        String hour = String.format("%02d", slot * 4);
        assertEquals(slot, tabs.getSelectedTabPosition());
        assertEquals(hour + " ：00\n抢购中", tabs.getTabAt(slot).getText().toString());
        // The last tab shows the on-sale label only during the 20:00 slot. At any other hour it
        // must show the not-started text.
        assertEquals(slot == 5 ? "20 ：00\n抢购中" : "20 ：00\n未开启", tabs.getTabAt(5).getText().toString());

        String day = String.format("%02d", Calendar.getInstance().get(Calendar.DATE));
        // The page's timeCode argument is the zero-padded day of the month followed by the slot
        // hour. On the 7th at 14:30 it is "0712".
        AbsListView list = page(a, "timeCode", day + hour, R.id.list_view);
        // The expected rows come from the stub's ddq entries for this hour. Each entry's goods
        // field is a tb_goods ID, and the first row shows that record's D_title.
        List<JsonObject> goods = server.find("ddq", "hour", hour);
        assertEquals(goods.size(), count(list));
        JsonObject first = server.first("tb_goods", "ID", str(goods.get(0), "goods"));
        assertEquals(str(first, "D_title"), row(list, 0, R.id.tx_title));

        Intent detail = tap(list, 0);
        // The default of 0 would mean the isQuan extra was absent; 1 marks a coupon item.
        assertEquals(1, detail.getIntExtra("isQuan", 0));
        // The detail intent is actually started, so its page texts can be checked against the same
        // tb_goods record.
        Activity item = startIntent(detail);
        assertEquals(str(first, "Title"), text(item, R.id.tx_title));
        assertEquals("¥ " + str(first, "Price"), text(item, R.id.tx_pay_money));
        assertEquals("有效期至:" + str(first, "Quan_time"), text(item, R.id.expiry_date));
    }

    @Test
    public void jdPageShowsBannerCategoriesSortsLoadsMoreAndSearches() throws Exception {
        // The first category then holds 16 items. The first page shows 14 of them and the next
        // page adds 2.
        for (int i = 1; i <= 14; i++) { // 数码家电 gets a second page
            // deepCopy gives a separate object, so the property changes below apply only to the
            // inserted row.
            JsonObject g = server.first("jd_goods", "skuId", "100016034400").deepCopy();
            g.addProperty("skuId", "1000200000" + i);
            g.addProperty("skuName", "京东京造充电宝10000mAh 款" + i);
            g.addProperty("sales_2h", "0");
            server.insert("jd_goods", g);
        }
        // isJD chooses which platform's categories and search this shared activity shows; the next
        // test sets it to false.
        UserConfig.instance().isJD = true;
        Pptj_jindActivity a = start(Pptj_jindActivity.class);
        TabLayout tabs = a.findViewById(R.id.get_record_tab);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("数码家电", tabs.getTabAt(0).getText().toString());
        assertEquals("粮油调味", tabs.getTabAt(1).getText().toString());

        AbsListView grid = page(a, "JDId", "1", R.id.gridview);
        // The category has 16 items, but the first page stops at 14.
        waitFor(() -> count(grid) == 14);
        assertEquals("Apple AirPods Pro（第二代）主动降噪无线蓝牙耳机", row(grid, 0, R.id.tx_title));
        assertEquals("京东价 ", row(grid, 0, R.id.tx_jd_pdd));
        assertEquals("可抵扣 ¥100", row(grid, 0, R.id.tx_quan_money));

        // The new order reloads page 1. The inserted copies have sales_2h "0", so a different item
        // moves to the top.
        click(a, R.id.tx_newest); // 2小时热销
        waitFor(() -> count(grid) > 0 && row(grid, 0, R.id.tx_title).startsWith("海尔"));
        assertEquals(14, count(grid));
        MyScrollView scroll = a.findViewById(R.id.myScrollview);
        // a load-more that fails (nothing answers) says so, and the next one asks that page again
        String port = System.getProperty("http.proxyPort");
        // The old port is saved first so it can be put back before the retry.
        System.setProperty("http.proxyPort", "1");
        // The test asks for the next page by scrolling far past the end and then dispatching a
        // move event.
        scroll.scrollTo(0, 100000);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        waitFor(() -> "网络异常，请稍后重试".equals(toast()));
        System.setProperty("http.proxyPort", port);
        // The failed load leaves the 14 rows it already had.
        assertEquals(14, count(grid));
        GoodsSearchTest.later();
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        waitFor(() -> count(grid) == 16);
        // The retry asks for page 2 again in the same sort order, which shows that the failed
        // request did not move the page counter on.
        assertEquals("twohour", server.last("getCateGoods").p("order"));
        assertEquals("2", server.last("getCateGoods").p("page"));
        // After the sort, the item that led the default order sits at position 1, and the last
        // inserted copy ends the 16 rows.
        assertEquals("Apple AirPods Pro（第二代）主动降噪无线蓝牙耳机", row(grid, 1, R.id.tx_title));
        assertEquals("京东京造充电宝10000mAh 款14", row(grid, 15, R.id.tx_title));

        ViewPager banner = a.findViewById(R.id.img_viewpage);
        assertEquals(1, banner.getAdapter().getCount()); // the agent's pic2
        ((SJRoundImageFragment) ((FragmentStatePagerAdapter) banner.getAdapter()).getItem(0)).getView()
                .findViewById(R.id.img_view).performClick();
        // Clicking the only banner image starts a web page whose url extra comes from the banner.
        assertEquals("http://m.youqisheng.example/activity/jd", nextStarted().getStringExtra("url"));

        click(a, R.id.text_search);
        // nextStarted gives the intent that the search click started, and startIntent runs it so
        // the search page can be used.
        JDSearchActivity search = (JDSearchActivity) startIntent(nextStarted());
        type(search, R.id.edit, "耳机");
        click(search, R.id.tx_search_start);
        AbsListView results = search.findViewById(R.id.jd_goods_grid);
        waitFor(() -> count(results) == 1);
        Intent detail = tap(results, 0);
        // Search results open the JD detail page, keyed by the goodIds extra that holds the skuId.
        assertEquals(CommodyJDDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100012043978", detail.getStringExtra("goodIds"));
    }

    @Test
    public void pddPageShowsItsCategoriesAndSearchesPdd() throws Exception {
        // With isJD false, the same activity shows the other platform's categories and search.
        UserConfig.instance().isJD = false;
        Pptj_jindActivity a = start(Pptj_jindActivity.class);
        TabLayout tabs = a.findViewById(R.id.get_record_tab);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("水果生鲜", tabs.getTabAt(0).getText().toString());
        // Selecting the second tab makes the pager build the page whose JDId is "2".
        tabs.getTabAt(1).select();
        AbsListView grid = page(a, "JDId", "2", R.id.gridview);
        waitFor(() -> count(grid) == 1);
        assertEquals("洁柔抽纸3层100抽18包家用实惠装", row(grid, 0, R.id.tx_title));
        assertEquals("拼多多价 ", row(grid, 0, R.id.tx_jd_pdd));

        click(a, R.id.text_search);
        JDSearchActivity search = (JDSearchActivity) startIntent(nextStarted());
        // An empty search box gives only the empty-content toast.
        click(search, R.id.tx_search_start);
        assertEquals("搜索内容不能为空", toast());
        type(search, R.id.edit, "苹果");
        click(search, R.id.tx_search_start);
        AbsListView results = search.findViewById(R.id.jd_goods_grid);
        waitFor(() -> count(results) == 1);
        // The request path shows that, with isJD false, the search goes to this getGoods endpoint.
        assertEquals("/api/Pinduoduo/getGoods", server.last("getGoods").path);
        assertEquals("1234567890", tap(results, 0).getStringExtra("goodIds"));
    }

    @Test
    public void selfRunGoodsAndTheirCategories() throws Exception {
        // flagCode 1 gives the self-run list with its category grid. Values 2 and 3 are used for
        // the TOP100 and 9.9 lists in the next test.
        MyZYCommodyListActivity a = start(MyZYCommodyListActivity.class,
                new Intent(app(), MyZYCommodyListActivity.class).putExtra("flagCode", 1));
        assertEquals("自营商品", text(a, R.id.main_title));
        AbsListView cates = a.findViewById(R.id.myGridview);
        AbsListView list = a.findViewById(R.id.commody_grid);
        waitFor(() -> count(cates) == 3 && count(list) == 4);
        assertEquals("家居日用", row(cates, 1, R.id.tx_title));
        assertEquals("农夫山泉饮用天然水", row(list, 0, R.id.tx_title));
        assertEquals("可抵扣：10元", row(list, 0, R.id.Deductible_price));
        // Tapping a goods row sends the item's id as a string extra, together with code 1.
        Intent goods = tap(list, 2);
        assertEquals("5", goods.getStringExtra("goodIds"));
        assertEquals(1, goods.getIntExtra("code", 0));

        // Tapping a category starts the same list activity titled with that category, and it shows
        // only that category's goods.
        Intent cate = tap(cates, 0);
        assertEquals("食品饮料", cate.getStringExtra("name"));
        Activity food = startIntent(cate);
        assertEquals("食品饮料", text(food, R.id.main_title));
        AbsListView foodList = food.findViewById(R.id.commody_grid);
        waitFor(() -> count(foodList) == 2);
        assertEquals("蒙牛纯牛奶", row(foodList, 1, R.id.tx_title));
        Intent milk = tap(foodList, 1);
        assertEquals(CommodyZYDitalActivity.class.getName(), milk.getComponent().getClassName());
        // The goodIds extra matches the one from the full list, so both lists lead to the same
        // item.
        assertEquals("5", milk.getStringExtra("goodIds"));
    }

    @Test
    public void top100AndNinePointNineLists() throws Exception {
        // Two activities are started one after the other. Each flagCode picks its own title, list
        // and detail target.
        MyZYCommodyListActivity top = start(MyZYCommodyListActivity.class,
                new Intent(app(), MyZYCommodyListActivity.class).putExtra("flagCode", 2));
        assertEquals("TOP100", text(top, R.id.main_title));
        AbsListView list = top.findViewById(R.id.commody_grid);
        waitFor(() -> count(list) == 10);
        assertEquals("维达抽纸24包整箱", row(list, 0, R.id.tx_title));
        assertEquals("赚: ¥2.40", row(list, 0, R.id.tx_zhuan));
        assertEquals("小米充电宝20000mAh", row(list, 9, R.id.tx_title));
        assertEquals("2005", tap(list, 0).getStringExtra("goodIds"));

        MyZYCommodyListActivity cheap = start(MyZYCommodyListActivity.class,
                new Intent(app(), MyZYCommodyListActivity.class).putExtra("flagCode", 3));
        assertEquals("9.9包邮", text(cheap, R.id.main_title));
        AbsListView cheapList = cheap.findViewById(R.id.commody_grid);
        waitFor(() -> count(cheapList) == 4);
        assertEquals("南极人中筒棉袜5双", row(cheapList, 0, R.id.tx_title));
        assertEquals("淘宝价：16.90元", row(cheapList, 0, R.id.price_tb));
        // 9.9 items open CommodyDitalActivity, while self-run goods open CommodyZYDitalActivity.
        Intent detail = tap(cheapList, 3);
        assertEquals(CommodyDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2008", detail.getStringExtra("goodIds"));
    }

    @Test
    public void newsChannelsListTheirNewsAndOpenTheArticle() throws Exception {
        Watch_NewsActivity a = start(Watch_NewsActivity.class);
        // The page that is selected by default has Code "top".
        AbsListView top = page(a, "Code", "top", R.id.news_list);
        waitFor(() -> count(top) == 2);
        assertEquals("全国铁路今日起实行新运行图 新增多条城际线路", row(top, 0, R.id.tx_single_news));
        assertEquals("新华网", row(top, 0, R.id.tx_author));
        // The second row is read through a different text id than the first.
        assertEquals("冬季供暖全面启动 多地出台保供措施", row(top, 1, R.id.news_title));
        Intent article = tap(top, 0);
        assertEquals(NewWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://news.example/a/a1f3c001.html", article.getStringExtra("url"));

        ((ViewPager) a.findViewById(R.id.news_vp)).setCurrentItem(3);
        // Moving the pager to item 3 makes it create the page whose Code is "guoji", and page()
        // waits for that fragment's view.
        AbsListView world = page(a, "Code", "guoji", R.id.news_list);
        waitFor(() -> count(world) == 1);
        assertEquals("国际气候大会闭幕 各方达成减排新共识", row(world, 0, R.id.tx_single_news));
    }

    @Test
    public void signInOncePerDay() throws Exception {
        MySignInActivity a = start(MySignInActivity.class);
        click(a, R.id.sign_in);
        // The button is disabled right after the click, before the success toast arrives, so it
        // cannot be tapped again while the request runs.
        assertFalse(a.findViewById(R.id.sign_in).isEnabled());
        waitFor(() -> "签到成功".equals(toast()));
        // Exactly one sign-in record is stored for the account.
        assertEquals(1, server.find("signins", "phone", "13800000001").size());

        // A fresh activity can click again, but the server refuses, and the record count stays at
        // 1.
        MySignInActivity again = start(MySignInActivity.class);
        click(again, R.id.sign_in);
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(toast()));
        assertEquals(1, server.find("signins", "phone", "13800000001").size());
    }
}
