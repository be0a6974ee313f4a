/*
 * UI tests for the merchant screens, run with Robolectric against the stub server: merchant search
 * with tabs and paging, a merchant's detail page, claiming its coupon, and the map with navigation
 * choices. Each test logs in, then edits stub tables where needed before starting an activity,
 * because the activity reads them when it starts. rows() turns a ListView's data rows into screen
 * text, so a whole row can be compared as one string. Each click is checked right after it is
 * made, through ShadowDialog.getLatestDialog for dialogs and nextStarted for started intents.
 */
package com.teldedex.youqisheng.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.ui.LoadListView;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Merchant search, a merchant's page, claiming its coupon, and the merchant on the map. */
public class MerchantPagesTest extends AppTest {

    @Before
    public void logIn() {
        loginAs("13800000001", "abc123", "10001");
    }

    /** The texts of a list's rows (without a load-more footer). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // The loop stops before the footer views, so a load-more footer is never read as a row.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Rows are built fresh from the adapter, so rows that are off screen are included.
            out.add(screenText(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void searchMerchantsByTabWithPaging() throws Exception {
        // Fifteen shops in one city, with hot values from 101 to 115, are one more than the first
        // page of 14 results, which leaves one shop for page 2.
        for (int i = 1; i <= 15; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("agent_id", "1");
            t.addProperty("nick_name", "邻家便利店(" + i + "号店)");
            t.addProperty("hot", String.valueOf(100 + i));
            t.addProperty("city", "深圳市");
            server.insert("traders", t);
        }
        Sj_Meua_ListActivity a = start(Sj_Meua_ListActivity.class);
        LoadListView list = a.findViewById(R.id.loadView);
        type(a, R.id.edit_search, "便利店");
        click(a, R.id.tx_search_sj);
        waitFor(() -> rows(list).size() == 14);
        // Results come in descending hot order, so shop 15 (hot 115) comes first and shop 1 (hot
        // 101) is the 15th.
        assertEquals("邻家便利店(15号店) | 人气: 115 |", rows(list).get(0));
        // Selecting the last row, letting the UI idle, and then reporting an idle scroll state
        // makes the LoadListView ask for the next page.
        list.setSelection(13);
        idleFor(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list).size() == 15);
        assertEquals("邻家便利店(1号店) | 人气: 101 |", rows(list).get(14));

        // None of these shops has a coupon, so the coupon tab shows the not-found toast and
        // empties the list.
        click(a, R.id.tx_sj_coupon);
        waitFor(() -> "没有找到相关商家".equals(toast()));
        assertEquals(0, rows(list).size());
        click(a, R.id.tx_sj_hot);
        waitFor(() -> rows(list).size() == 14);
        // In hot order, position 2 is shop 13 (hot 113), and its stored id must arrive as SjId.
        list.performItemClick(null, 2, 2);
        Intent detail = nextStarted();
        assertEquals(SJ_DatilInfo_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.first("traders", "nick_name", "邻家便利店(13号店)").get("id").getAsString(), detail.getStringExtra("SjId"));
    }

    @Test
    public void merchantPage() throws Exception {
        // Changing item 1's goods_price makes it show a price separate from its sale price.
        // Removing item 2's quan_price drops that item's deduction text.
        server.first("rebate_goods", "id", "1").addProperty("goods_price", "138.50");
        server.first("rebate_goods", "id", "2").remove("quan_price"); // no coupon
        SJ_DatilInfo_Activity a = start(SJ_DatilInfo_Activity.class, new Intent(app(), SJ_DatilInfo_Activity.class).putExtra("SjId", "1"));
        ListView goods = a.findViewById(R.id.new_goods);
        ListView shop = a.findViewById(R.id.list_goods);
        // Both lists need adapters, and the group-buy list must hold as many rows as the stub has
        // goods for merchant 1, before any text is read.
        waitFor(() -> goods.getAdapter() != null && shop.getAdapter() != null
                && shop.getCount() == server.find("mt_goods", "trader_id", "1").size());
        assertEquals("好味餐厅", text(a, R.id.tx_nick_name));
        assertEquals("人气: 1289", text(a, R.id.tx_host));
        assertEquals("广东省深圳市南山区南海大道2163号", text(a, R.id.tx_locat_info));
        assertEquals("营业时间:  09:00-22:00", text(a, R.id.tx_time));
        assertEquals("到店消费立减", text(a, R.id.coupon_title));
        // The second item has no deduction part because its quan_price was removed above.
        assertEquals("[烧鹅双人套餐 | ￥118.50 | 138.50 | 销量：326件 | 可抵扣 ¥20 |, 广式早茶礼盒 | ￥198.00 | 198.00 | 销量：158件 |]",
                rows(goods).toString());
        assertEquals("美团团购", text(a, R.id.tx_sj_goods));
        assertEquals("超值双人午市套餐 | 商品原价：128元 | 销量：1263件 | 美团价：88元 | 美团购买 |", rows(shop).get(0));

        GridView photos = a.findViewById(R.id.grid_view);
        assertEquals(2, photos.getCount());
        // Tapping the second photo opens the image viewer at index 1, with both photo urls and
        // deletion turned off. The viewer then shows "2/2".
        photos.performItemClick(null, 1, 1);
        Intent show = nextStarted();
        assertEquals(MyImage_showActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(server.first("traders", "id", "1").get("pic2").getAsString(), show.getStringArrayListExtra("imgList").get(1));
        assertEquals(1, show.getIntExtra("position", 0));
        assertFalse(show.getBooleanExtra("isDeleter", true));
        assertEquals("2/2", text(startIntent(show), R.id.tx_page));

        goods.performItemClick(null, 1, 1);
        assertEquals("2", nextStarted().getStringExtra("goodIds"));
        GridView cates = a.findViewById(R.id.my_gridview);
        assertEquals("全部 | 双人餐 | 多人餐 |", screenText(cates));
        // Picking the third category (position 2) reloads the list with only the goods whose cate
        // is 4.
        cates.performItemClick(cates.getChildAt(2), 2, 2);
        waitFor(() -> shop.getCount() == server.find("mt_goods", "trader_id", "1", "cate", "4").size());
        assertEquals("招牌烤鱼四人餐", rows(shop).get(0).split(" ")[0]);
        // The package that would open the deal is not installed here, so the tap falls back to a
        // web page and says so in a toast.
        shop.performItemClick(null, 0, 0);
        assertEquals("未发现美团APP，在网页中打开", toast());
        assertEquals("http://i.meituan.com/deal/61234502", nextStarted().getStringExtra("url"));

        // The claim dialog shows the booking phone and the note. Confirming it reports that this
        // account already holds the coupon in the stub data.
        click(a, R.id.coupon_get);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("预约电话：0755-26010001 | 领券后到店消费时出示券号即可抵扣，需提前电话预约座位。",
                screenText(tip.findViewById(R.id.dialog_text_msg)) + " " + screenText(tip.findViewById(R.id.dialog_text_about)).replace(" |", ""));
        tip.findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "您已领取过该优惠券".equals(toast()));

        // The call button dials the merchant's phone, and the location row opens the map with the
        // merchant's coordinates and address.
        click(a, R.id.lin_call);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-26010001", dial.getDataString());
        click(a, R.id.rel_locat);
        Intent map = nextStarted();
        assertEquals(Tengxun_SJMapActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates travel as float extras and are compared with a tolerance of 0.0001.
        assertEquals(22.52f, map.getFloatExtra("lat", 0), 0.0001);
        assertEquals(113.93f, map.getFloatExtra("lnt", 0), 0.0001);
        assertEquals("广东省深圳市南山区南海大道2163号", map.getStringExtra("locat"));
    }

    @Test
    public void claimingACouponOnceWhileAnyAreLeft() throws Exception {
        SJ_DatilInfo_Activity a = start(SJ_DatilInfo_Activity.class, new Intent(app(), SJ_DatilInfo_Activity.class).putExtra("SjId", "101"));
        // Waiting for the coupon title makes sure the coupon has loaded before the claim button is
        // pressed.
        waitFor(() -> "满100减20".equals(text(a, R.id.coupon_title)));
        click(a, R.id.coupon_get);
        waitFor(() -> "领取成功".equals(toast()));
        JsonObject mine = server.first("user_coupons", "coupon_id", "101", "phone", "13800000001");
        // The stored claim copies the coupon's title and price, with consume set to 0.
        assertEquals("满100减20 | 20 | 0", mine.get("title").getAsString() + " | " + mine.get("price").getAsString() + " | " + mine.get("consume").getAsString());
        // A second claim by the same account is refused.
        click(a, R.id.coupon_get);
        waitFor(() -> "您已领取过该优惠券".equals(toast()));

        // Setting total to 1 and adding one claim by another account uses up coupon 104 before its
        // page opens.
        server.first("coupons", "id", "104").addProperty("total", "1");
        JsonObject other = new JsonObject();
        other.addProperty("coupon_id", "104");
        other.addProperty("phone", "13800000002");
        server.insert("user_coupons", other);
        SJ_DatilInfo_Activity b = start(SJ_DatilInfo_Activity.class, new Intent(app(), SJ_DatilInfo_Activity.class).putExtra("SjId", "104"));
        waitFor(() -> "双人锅底免费".equals(text(b, R.id.coupon_title)));
        click(b, R.id.coupon_get);
        waitFor(() -> "优惠券已领完".equals(toast()));
    }

    @Test
    public void merchantOnTheMapAndNavigation() throws Exception {
        // The granted permissions, the enabled network provider and the last known location give
        // the map page a current position of 22.5431, 114.0579.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Tengxun_SJMapActivity a = start(Tengxun_SJMapActivity.class, new Intent(app(), Tengxun_SJMapActivity.class)
                .putExtra("lnt", 113.93f).putExtra("lat", 22.52f).putExtra("locat", "广东省深圳市南山区南海大道2163号"));
        List<Marker> markers = ((MapView) a.findViewById(R.id.mapview)).getMap().getMarkers();
        // The merchant marker comes from the extras. Its latitude is cast to float so it prints as
        // 22.52.
        assertEquals("商家位置 22.52", markers.get(0).getTitle() + " " + (float) markers.get(0).getPosition().getLatitude());
        assertEquals("广东省深圳市南山区南海大道2163号", text(a, R.id.tx_locat));
        // The current-position marker is added later, so the test waits for a second marker.
        waitFor(() -> markers.size() == 2);
        assertEquals("当前位置 114.0579", markers.get(1).getTitle() + " " + markers.get(1).getPosition().getLongitude());

        click(a, R.id.rel_daohang);
        ShadowDialog.getLatestDialog().findViewById(R.id.tengxun_map).performClick();
        // The map app's package is not installed yet, so this choice only shows a toast.
        assertEquals("您尚未安装腾讯地图或地图版本过低", toast());
        PackageInfo map = new PackageInfo();
        map.packageName = "com.tencent.map";
        // Once a package with that name is installed, the same choice starts a route-planning URI
        // whose tocoord holds the merchant's coordinates.
        shadowOf(app().getPackageManager()).installPackage(map);
        click(a, R.id.rel_daohang);
        ShadowDialog.getLatestDialog().findViewById(R.id.tengxun_map).performClick();
        assertEquals("qqmap://map/routeplan?type=drive&to=&tocoord=22.52,113.93&policy=2&referer=myapp", nextStarted().getDataString());
        click(a, R.id.rel_daohang);
        // The other choice opens a web route from the current location's coordinates to the
        // merchant's.
        ShadowDialog.getLatestDialog().findViewById(R.id.ling_map).performClick();
        assertEquals("http://apis.map.qq.com/uri/v1/routeplan?type=drive&from=&fromcoord=22.5431,114.0579&to= &tocoord=22.52,113.93&policy=0&referer=myapp",
                nextStarted().getDataString());
    }
}
