/*
 * UI tests for the rebate shop: a goods detail page and its order flows, categories and search
 * reached from the main screen's merchants tab, a rebate merchant's page with paging, the rebate
 * records, and an offline item that leads to the map. Each test logs in, adjusts the stub tables
 * before starting an activity, and then reads screen text through rows(), names() and screenText.
 * Started intents are checked through nextStarted. Placed orders are checked in the stub's tables
 * or in its last request, after one or two dialog confirmations.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.FanLi_hisFrag;
import com.teldedex.youqisheng.ui.LoadListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rebate goods by category, search, detail, the rebate merchant page and the rebate records. */
public class RebateGoodsTest extends AppTest {

    @Before
    public void logIn() {
        loginAs("13800000001", "abc123", "10001");
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The loop stops before the footer views, so a load-more footer is not read as a row. Each
        // row is rendered fresh from the adapter.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(screenText(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void goodsDetail() throws Exception {
        FanLiGoods_Detial_Activity a = start(FanLiGoods_Detial_Activity.class,
                new Intent(app(), FanLiGoods_Detial_Activity.class).putExtra("goodIds", "2"));
        // A non-empty title shows that the detail response has been applied.
        waitFor(() -> text(a, R.id.tx_title).length() > 0);
        assertEquals("¥198.00 | 158人已购买 | 30 元抵扣券 | 好味餐厅", text(a, R.id.tx_pay_money) + " | " + text(a, R.id.tx_pople_pay)
                + " | " + text(a, R.id.quan_number) + " | " + text(a, R.id.tx_sj_name));
        assertEquals("购买后分12期全额返还 | 确认收货后开始返利 |", screenText(a.findViewById(R.id.my_Listview)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_listview).getVisibility());
        assertEquals(2, ((ListView) a.findViewById(R.id.xq_listview)).getCount());

        // The page's getUrl request must finish before the buy buttons are clicked, so the test
        // waits for it.
        waitForCall("getUrl");
        click(a, R.id.tx_TB);
        // Confirming the coupon dialog opens the item's quan_url.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(str("quan_url"), nextStarted().getStringExtra("url"));
        // Confirming the buy dialog starts a web page with the item's url and stores an order with
        // status 0, the item's price and 12 stages.
        click(a, R.id.rel_tikey);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent buy = waitForStarted();
        assertEquals(WebActivity.class.getName() + " " + str("url"), buy.getComponent().getClassName() + " " + buy.getStringExtra("url"));
        JsonObject order = server.first("rebate_orders", "uid", "10001", "goods_id", "2", "status", "0");
        assertEquals("198.00 | 12", order.get("type_price").getAsString() + " | " + order.get("stage").getAsString());

        click(a, R.id.img_collect);
        assertEquals("收藏成功 已收藏", toast() + " " + text(a, R.id.tx_collect));
        click(a, R.id.img_share_logo);
        // The share click starts a chooser, and the EXTRA_INTENT inside it carries text containing
        // the item's rebate link.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("wap/goods/rebate/2"));
        click(a, R.id.tx_sj_name);
        assertEquals("1", nextStarted().getStringExtra("FanLi_SjId"));
    }

    /** Goods of type 1 or 2 show their exchange notes after the first confirmation; confirming those places the order. */
    @Test
    public void exchangeGoodsAreOrderedAfterTheirNotes() throws Exception {
        // Setting type to 1 makes item 2 an exchange good, which adds a notes dialog to the buy
        // flow.
        server.first("rebate_goods", "id", "2").addProperty("type", "1");
        FanLiGoods_Detial_Activity a = start(FanLiGoods_Detial_Activity.class,
                new Intent(app(), FanLiGoods_Detial_Activity.class).putExtra("goodIds", "2"));
        waitFor(() -> text(a, R.id.tx_title).length() > 0);
        waitForCall("getUrl");
        click(a, R.id.rel_tikey);
        // The first confirmation opens the notes dialog. The second places the order, which is
        // recorded with gid 2 and type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(WebActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("2 1", server.last("rebateOrder").p("gid") + " " + server.last("rebateOrder").p("type"));
    }

    private String str(String field) {
        // Gson's get returns null for a field that is missing, so getAsString would then throw.
        return server.first("rebate_goods", "id", "2").get(field).getAsString();
    }

    /** The texts of a view id (the goods names, say) that a category page shows, in order. */
    private static String names(RecyclerView grid, int id) {
        StringBuilder sb = new StringBuilder();
        // Each position is bound into a newly created holder of view type 0, so items that are not
        // on screen are read too.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(h, i);
            sb.append(screenText(h.itemView.findViewById(id))).append(" ");
        }
        // The texts are joined with spaces, and the trailing space is trimmed.
        return sb.toString().trim();
    }

    /** The rebate categories and the rebate search, reached from the merchants tab. */
    @Test
    public void goodsByCategoryAndSearch() throws Exception {
        JsonArray cates = server.table("rebate_cates");
        // 168.80 against the shown ¥148.80 is a 20 difference. Item 4 has no coupon, so it shows
        // its own ¥45.00.
        server.first("rebate_goods", "id", "3").addProperty("goods_price", "168.80");
        server.first("rebate_goods", "id", "4").remove("quan_price"); // no coupon
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_merchant);
        // The grid must hold one cell per stub category before its cells are read. The category
        // page later shows one tab per category.
        waitFor(() -> ((GridView) main.findViewById(R.id.fanli_gridview)).getAdapter().getCount() == cates.size());
        GridView cateGrid = main.findViewById(R.id.fanli_gridview);
        assertEquals("美食餐饮 | 生鲜水果 | 休闲娱乐 |", screenText(cateGrid.getAdapter().getView(0, null, cateGrid)) + " "
                + screenText(cateGrid.getAdapter().getView(1, null, cateGrid)) + " " + screenText(cateGrid.getAdapter().getView(2, null, cateGrid)));
        // Clicking the first cell starts the category page, which is then run from its intent.
        cateGrid.getAdapter().getView(0, null, cateGrid).performClick();
        FanLiMeua_Activity a = (FanLiMeua_Activity) startIntent(nextStarted());
        assertEquals("美食餐饮", text(a, R.id.tx_title));
        assertEquals(cates.size(), ((TabLayout) a.findViewById(R.id.get_record_tab)).getTabCount());
        View page = null;
        // The page with Cate_Id "2" is looked up once, without waiting. If it does not exist, page
        // stays null and the next line fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "2".equals(f.getArguments().getString("Cate_Id"))) {
                page = f.getView();
            }
        }
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("进口车厘子2斤装 | 时令水果拼盘 |", names(grid, R.id.tx_title));
        assertEquals("券后价: ¥148.80 | 券后价: ¥45.00 |", names(grid, R.id.tx_money_num));
        // tx_top changes the order so that the other item comes first.
        page.findViewById(R.id.tx_top).performClick();
        waitFor(() -> names(grid, R.id.tx_title).startsWith("时令水果拼盘"));
        // Measuring and laying the RecyclerView out at 480 by 1600 gives it child views; before
        // layout, getChildAt(0) returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 1600);
        grid.getChildAt(0).performClick();
        assertEquals("4", nextStarted().getStringExtra("goodIds"));

        // Sixteen copies of item 3, each without an id and with sales from 1 to 16, make the
        // search span two pages.
        for (int i = 1; i <= 16; i++) {
            JsonObject g = server.first("rebate_goods", "id", "3").deepCopy();
            g.remove("id");
            g.addProperty("goods_name", "礼盒装苹果" + i + "号");
            g.addProperty("sales_num", String.valueOf(i));
            server.insert("rebate_goods", g);
        }
        click(main, R.id.tx_fanli_search);
        FanLiSearch_Acrivity s = (FanLiSearch_Acrivity) startIntent(nextStarted());
        LoadListView list = s.findViewById(R.id.load_List_view);
        click(s, R.id.tx_search_start);
        assertEquals("搜索内容不能为空", toast());
        type(s, R.id.edit, "礼盒");
        click(s, R.id.tx_search_start);
        // The first page holds 14 rows.
        waitFor(() -> rows(list).size() == 14);
        assertTrue(rows(list).get(0).startsWith("广式早茶礼盒 | ¥198.00 | 全返商品 | 销量：158"));
        // The same load-more step as in the merchant search: select the last row, idle, then
        // report an idle scroll state.
        list.setSelection(13);
        idleFor(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The p parameter shows that page 2 was requested. The extra idle time lets its rows be
        // appended, for 18 in all.
        waitFor(() -> server.last("searchGoods").p("p").equals("2"));
        idleFor(300);
        assertEquals(18, rows(list).size());
        // The new sort reloads from page 1, which brings the list back to 14 rows.
        click(s, R.id.tx_top);
        waitFor(() -> rows(list).size() == 14 && rows(list).get(0).startsWith("广式早茶礼盒"));
        list.performItemClick(null, 1, 1);
        assertEquals("5", nextStarted().getStringExtra("goodIds"));
    }

    @Test
    public void rebateMerchantPageWithGoodsPaging() throws Exception {
        // Thirteen copies of item 4 give merchant 2 more goods than its first page of 12 can hold,
        // and the next page brings the total to 15.
        for (int i = 1; i <= 13; i++) {
            JsonObject g = server.first("rebate_goods", "id", "4").deepCopy();
            g.remove("id");
            g.addProperty("goods_name", "鲜切果盒" + i + "号");
            server.insert("rebate_goods", g);
        }
        FanLiShangjia_Detial_Activity a = start(FanLiShangjia_Detial_Activity.class,
                new Intent(app(), FanLiShangjia_Detial_Activity.class).putExtra("FanLi_SjId", "2"));
        ListView goods = a.findViewById(R.id.list_goods);
        waitFor(() -> goods.getCount() == 12 && text(a, R.id.tx_nick_name).length() > 0);
        assertEquals("鲜果超市 | 地址: 广东省深圳市福田区福华路88号 | 联系电话: 0755-83010002 | 营业时间:  08:00-23:00",
                text(a, R.id.tx_nick_name) + " | " + text(a, R.id.tx_locat_info) + " | " + text(a, R.id.tx_phone) + " | " + text(a, R.id.tx_time));
        assertEquals("进口车厘子2斤装 | ¥168.00 | 全返商品 | 销量：512 |", rows(goods).get(0));
        ScrollView sv = a.findViewById(R.id.scroll_view);
        // Scrolling to the full height of the content and then dispatching a move event loads the
        // next page.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        waitFor(() -> goods.getCount() == 15);
        assertEquals("鲜切果盒13号", rows(goods).get(14).split(" ")[0]);
        goods.performItemClick(null, 1, 1);
        assertEquals("4", nextStarted().getStringExtra("goodIds"));
        click(a, R.id.lin_top_msg);
        assertEquals("2", nextStarted().getStringExtra("SjId"));
        click(a, R.id.rel_locat);
        assertEquals(22.54f, nextStarted().getFloatExtra("lat", 0), 0.0001);
    }

    /**
     * Finds a records page by its type argument: 1 holds purchases and 0 holds exchanges. If no
     * page matches, it throws an AssertionError that carries the type.
     */
    private static ListView records(FanLi_history_Activity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FanLi_hisFrag && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.load_List_view);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void rebateRecordsAndTheParcelOfAnOrder() throws Exception {
        // index 1 selects the purchase-records tab when the activity starts.
        FanLi_history_Activity a = start(FanLi_history_Activity.class, new Intent(app(), FanLi_history_Activity.class).putExtra("index", 1));
        TabLayout tabs = a.findViewById(R.id.get_record_tab);
        assertEquals("购买记录", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        ListView bought = records(a, 1);
        ListView exchanged = records(a, 0);
        waitFor(() -> rows(bought).size() == 2 && rows(exchanged).size() == 2);
        assertEquals("鲜果超市 | 2026-12-09 20:15:00 | 进口车厘子2斤装 | 鲜果超市 智利进口JJ级车厘子2斤装 | 全返金额: | ¥168.00 (全6期)"
                + " | 审核状态: 审核通过 | 运单号：SF1408263519027 (查看物流信息) |", rows(bought).get(1));
        assertEquals("湘里人家 | 2026-12-05 19:40:00 | 湘里人家50元代金券 | 余额兑换 湘里人家50元代金券 | 余额兑换: | ¥50.00"
                + " | 审核状态: 待审核 |", rows(exchanged).get(0));
        assertTrue(rows(exchanged).get(1).contains("话费兑换: | ¥20.00 | 审核状态: 审核通过"));
        // Tapping row 0 starts nothing. Row 1 shows a waybill number, and tapping it opens the
        // parcel page for that number.
        bought.performItemClick(null, 0, 0);
        assertEquals(null, nextStarted());
        bought.performItemClick(null, 1, 1);
        Intent parcel = nextStarted();
        WuLiuMsg_Activityt w = (WuLiuMsg_Activityt) startIntent(parcel);
        assertEquals("SF1408263519027", text(w, R.id.tx_order_sn));
    }

    @Test
    public void offlineGoodsLeadToTheMerchantOnTheMap() throws Exception {
        FanLiGoods_Detial_Activity a = start(FanLiGoods_Detial_Activity.class,
                new Intent(app(), FanLiGoods_Detial_Activity.class).putExtra("goodIds", "1"));
        waitFor(() -> text(a, R.id.tx_title).equals("烧鹅双人套餐"));
        // Item 1 is sold offline, so confirming the buy dialog brings up the merchant-location
        // note instead of an order.
        click(a, R.id.rel_tikey);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Dialog where = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sj_line_msg), screenText(where.findViewById(R.id.dialog_text_about)).replace(" |", ""));
        where.findViewById(R.id.dialog_ok).performClick();
        // Confirming the note opens the map with the merchant's address and latitude.
        Intent map = nextStarted();
        assertEquals(Tengxun_SJMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("广东省深圳市南山区南海大道2163号 22.52", map.getStringExtra("locat") + " " + map.getFloatExtra("lat", 0));
        // No rebate order is stored for item 1.
        assertEquals(null, server.first("rebate_orders", "goods_id", "1"));
    }
}
