/*
 * Covers the lists reached from the mine tab: orders in three status tabs, claimed merchant-coupon
 * cards with their QR dialog, claimed coupons with their links, and the favourites and history
 * lists. The favourites and history data is written beforehand through ListDataSaveUtil by save(),
 * in the same shape the detail pages store it. Each test opens its screen with CommissionTest.open
 * on the mine tab and then compares the rendered rows.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.fragment.MineTabTest;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.teldedex.youqisheng.activity.CommissionTest.open;
import static com.teldedex.youqisheng.fragment.DepositTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stub.ApiServer.str;

/** The mine tab's lists: my orders, my merchant-coupon cards, my claimed coupons, favourites and history. */
public class MyListsTest extends AppTest {

    @Test
    public void myOrdersShowAllPaidAndSettledOwnOrders() throws Exception {
        MyGoodsLists_Activity a = (MyGoodsLists_Activity) open(MineTabTest.openTab(), R.id.lin_list);
        // Tab 0 lists every order including an expired one; tabs 1 and 2 hold only the paid and
        // the settled order, and only the start of each row is compared.
        String[][] shown = {{"安踏运动袜男士中筒5双装 | 订单失效 | 2026-12-05 09:02:45", "良品铺子每日坚果750g混合果仁", "小米手环8 NFC版"},
                {"良品铺子每日坚果750g混合果仁 | 订单付款 | 2026-12-02 13:40:11 | 付款  | 89.90元 | 佣金  | 0.00元 | 预估  | 4.50元 | 订单号: 3120458811920402"},
                {"小米手环8 NFC版 智能运动心率监测 | 订单结算 | 2026-11-08 20:15:32 | 付款  | 249.00元 | 佣金  | 12.45元 | 预估  | 12.45元 | 订单号: 3120458811920401"}};
        int[] tabs = {R.id.lin_sel_one, R.id.lin_sel_two, R.id.lin_sel_three};
        for (int i = 0; i < 3; i++) {
            click(a, tabs[i]);
            assertEquals(i, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
            String tag = "android:switcher:" + R.id.view_pager + ":" + i;
            // The pager creates a tab's fragment lazily, so its tag is polled before its list is
            // read.
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
            ListView list = (ListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.loadView_yj);
            waitFor(() -> rows(list).size() > 0);
            List<String> rows = rows(list);
            assertEquals(rows.toString(), shown[i].length, rows.size());
            for (int r = 0; r < rows.size(); r++) {
                assertTrue(rows.toString(), rows.get(r).startsWith(shown[i][r]));
            }
        }
    }

    @Test
    public void cardsListTheClaimedMerchantCouponsAndATapShowsItsQrCode() throws Exception {
        MY_Card_Page_Activity a = (MY_Card_Page_Activity) open(MineTabTest.openTab(), R.id.lin_sj_card_page);
        ListView list = (ListView) a.findViewById(R.id.loadView);
        // The three claimed merchant coupons of this user; the second is shown as redeemed.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(screenText(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(rows.toString(), rows.get(0).startsWith("鲜果超市 | 有效期: 2027-01-31 | ¥ 5 |")
                && rows.get(1).equals("好味餐厅 | 有效期: 2027-03-31 | ¥ 10 | 已核销 |"));
        // Tapping a card opens a dialog with the coupon title, its number and a generated QR
        // image.
        list.performItemClick(null, 0, 0);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("满50减5", ((android.widget.TextView) qr.findViewById(R.id.tx_sign_in)).getText().toString());
        assertEquals("880022345601", ((android.widget.TextView) qr.findViewById(R.id.tx_about)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void claimedCouponsAreListedNewestFirstAndOpenTheirLinks() throws Exception {
        android.app.Activity main = MineTabTest.openTab();
        // A claim made as a goods page would make it, so a third coupon exists before the list
        // loads.
        new AppActionImpl(app()).GetTBCoupon("2002", null, null); // a coupon claimed on a goods' page
        waitForCall("getQuanLink");
        MyCouponActivity a = (MyCouponActivity) open(main, R.id.lin_my_quan);
        ListView list = (ListView) a.findViewById(R.id.list);
        waitFor(() -> rows(list).size() == 3);
        List<String> rows = rows(list);
        // The newest claim comes first.
        assertTrue(rows.toString(), rows.get(0).startsWith("三只松鼠坚果大礼包 | ¥138.00 | 原价：¥168.00 | 券金额：¥30 | 消耗：¥0.00")
                && rows.get(1).startsWith("南极人纯棉四件套") && rows.get(2).startsWith("Apple AirPods Pro（第二代）"));

        list.performItemClick(null, 1, 1);
        // Row 1 opens inside the app's web screen, with the coupon link passed as the goodsid
        // extra.
        assertEquals(app().getString(R.string.open_link_onWeb), toast());
        Intent web = nextStarted();
        assertEquals(QuanLinkActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://uland.taobao.com/coupon/edetail?e=Kx7dQ1&itemId=586123456701", web.getStringExtra("goodsid"));
        // Row 2 is opened with a plain ACTION_VIEW intent on the stored link.
        list.performItemClick(null, 2, 2);
        Intent jd = nextStarted();
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals(Uri.parse(str(server.first("quan_claims", "gid", "jd100012043978"), "quan_url")), jd.getData());
    }

    /** Saves goods of the five kinds as their detail pages save them, oldest first. */
    private List<History_Goods_bean> save(String file, String key) {
        History_Goods_bean jd = new History_Goods_bean("2", "100012043978", "", "Apple AirPods Pro（第二代）", "1799.00");
        jd.setJdpdd_goods_code("jd");
        History_Goods_bean all = new History_Goods_bean("3", "612345678901", "", "良品铺子高蛋白肉脯", "19.9");
        all.setGoodsBean(new Gson().fromJson(server.find("all_goods").get(0), AllGoodsBean.class));
        History_Goods_bean zy = new History_Goods_bean("5", "1", "", "农夫山泉饮用天然水", "29.90");
        zy.setZy_goods_code(1);
        List<History_Goods_bean> beans = new ArrayList<>();
        Collections.addAll(beans, new History_Goods_bean("1", "2001", "", "南极人纯棉四件套", "99.00"), jd, all,
                new History_Goods_bean("4", "1", "", "烧鹅双人套餐", "138.00"), zy);
        List<Map<String, Object>> saved = new ArrayList<>();
        for (History_Goods_bean b : beans) {
            // Each bean is stored as a one-entry map keyed by its goods id, the shape the list
            // screens read back.
            saved.add(Collections.singletonMap(b.getGoodsId(), b));
        }
        new ListDataSaveUtil(app(), file).setDataList(key, new ArrayList<>(saved));
        return beans;
    }

    @Test
    public void favouritesOpenEachKindDeleteOneAndClearAllAndTheHistoryToo() throws Exception {
        save("MySharedPre", "listMap");
        MyCollectedActivity a = (MyCollectedActivity) open(MineTabTest.openTab(), R.id.lin_my_collect);
        assertEquals("我的收藏", text(a, R.id.main_title));
        ListView list = (ListView) a.findViewById(R.id.loadView);
        // The list shows the saved order reversed, so the last bean saved comes first.
        assertEquals("农夫山泉饮用天然水 | ¥ 29.90", rows(list).get(0)); // newest first
        // The screens follow the reversed order: kind 5, kind 4, the all-goods bean, the jd bean,
        // kind 1.
        Class<?>[] screens = {CommodyZYDitalActivity.class, FanLiGoods_Detial_Activity.class, AllCommodyDitalActivity.class,
                CommodyJDDitalActivity.class, CommodyDitalActivity.class};
        for (int i = 0; i < 5; i++) {
            list.performItemClick(null, i, i);
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the all-goods item at index 2 passes a serialized bean; the others pass
            // goodIds.
            assertTrue(i == 2 ? next.getSerializableExtra("bean") != null : next.getStringExtra("goodIds") != null);
        }
        // Opening the jd item sets the isJD flag.
        assertTrue(UserConfig.instance().isJD);

        // Position 1 in the reversed list is the set meal, whose removal is also written back to
        // storage.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("删除成功", toast());
        assertEquals(4, rows(list).size());
        assertTrue(!new ListDataSaveUtil(app(), "MySharedPre").getDataList("listMap").toString().contains("烧鹅双人套餐"));
        // The title bar button clears the whole list and the stored data.
        click(a, R.id.pay_money);
        assertEquals(0, rows(list).size());
        assertTrue(new ListDataSaveUtil(app(), "MySharedPre").getDataList("listMap").isEmpty());

        // History uses its own file and key, and the same screen shows a different title and
        // button text for it.
        save("MyHistorySharedPre", "listMapHistory");
        MyCollectedActivity h = (MyCollectedActivity) open(MineTabTest.openTab(), R.id.lin_my_browse_records);
        assertEquals("浏览记录 清空记录", text(h, R.id.main_title) + " " + text(h, R.id.pay_money));
        assertEquals(5, rows((ListView) h.findViewById(R.id.loadView)).size());
    }
}
