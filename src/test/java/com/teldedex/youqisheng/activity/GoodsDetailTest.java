/*
 * Opens each goods detail screen with a goods id or a bean, waits for the server's detail answer,
 * and checks the shown prices, coupons, recommendations, pictures and what the claim and buy
 * buttons start. Claiming runs through a confirm dialog and ends in a started intent: a web page
 * when the shop's app is absent, or a view intent for the app once install has registered its
 * package. Favourites and browsing history are read back from the app's saved lists, and sharing
 * and title copying are checked through the chooser intent and the clipboard. Every test runs
 * logged in as the seed user, and the isJD flag on UserConfig makes the same screen load JD or PDD
 * goods.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.ListDataSaveUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail screens: Taobao, all-network, JD/PDD, self-run and merchant goods. */
public class GoodsDetailTest extends AppTest {

    /**
     * The coupon link the server gives for goods 2001; both the web page and the Taobao app intent
     * are checked against it.
     */
    private static final String TB_COUPON = "https://uland.taobao.com/coupon/edetail?e=Kx7dQ1&itemId=586123456701";

    @Before
    public void logIn() {
        // JUnit runs this after AppTest's own setup, so the server is up and UserConfig fresh when
        // the login is saved.
        loginAs("13800000001", "abc123", "10001");
    }

    private static <T extends Activity> T open(Class<T> cls, String extra, String value) throws Exception {
        T a = start(cls, new Intent(app(), cls).putExtra(extra, value));
        // A non-empty title is the sign that the detail answer has been delivered.
        waitFor(() -> text(a, R.id.tx_title).length() > 0);
        return a;
    }

    private static GridView grid(Activity a) throws Exception {
        GridView grid = (GridView) a.findViewById(R.id.myGridview);
        // The adapter is set only once the recommendations arrive.
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static String row(GridView grid, int position) {
        // Builds the row's view with no recycled view and reads its title, so a row can be checked
        // without laying out the grid.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tx_title)).getText().toString();
    }

    /** Confirms the claim dialog and returns the activity started with the fetched link. */
    private static Intent claim(Activity a) throws Exception {
        click(a, R.id.rel_tikey);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The intent is started only after the link answer, so it has to be waited for.
        return waitForStarted();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A package entry is enough for the screens to treat that shop's app as installed.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void taobaoDetailShowsTheGoodsAndLoadsARecommendationInPlace() throws Exception {
        CommodyDitalActivity a = open(CommodyDitalActivity.class, "goodIds", "2001");
        assertEquals("南极人纯棉四件套全棉床单被套宿舍三件套床上用品", text(a, R.id.tx_title));
        assertEquals("¥ 99.00", text(a, R.id.tx_pay_money));
        assertEquals("天猫价: ¥ 129.00", text(a, R.id.tx_after_quan));
        assertEquals("30 元抵扣券", text(a, R.id.quan_number));
        assertEquals("25631 人已购买", text(a, R.id.tx_pople_pay));
        assertEquals("有效期至:2027-01-31 23:59:59", text(a, R.id.expiry_date));
        // The notice dialog shows on open with the server's notice text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("双十二返利加码"));

        GridView grid = grid(a);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("三只松鼠坚果大礼包", row(grid, 1));
        // Clicking a recommendation reloads this same screen with the other goods.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> text(a, R.id.tx_title).startsWith("三只松鼠"));
        assertEquals("¥ 138.00", text(a, R.id.tx_pay_money));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the notice showed once
    }

    @Test
    public void allNetworkDetailShowsTheBeanAndItsRecommendations() throws Exception {
        // Builds the bean from the server's own row so the screen shows the same goods the server
        // knows.
        AllGoodsBean bean = new Gson().fromJson(server.first("all_goods", "goodsid", "612345678901"), AllGoodsBean.class);
        AllCommodyDitalActivity a = start(AllCommodyDitalActivity.class,
                new Intent(app(), AllCommodyDitalActivity.class).putExtra("bean", bean));
        assertEquals("良品铺子高蛋白肉脯100g靖江风味猪肉脯", text(a, R.id.tx_title));
        assertEquals("¥ 19.9", text(a, R.id.tx_pay_money));
        assertEquals("¥10.0优惠券", text(a, R.id.tx_quan_num));
        assertEquals("去天猫购买", text(a, R.id.tx_go_TB));

        GridView grid = grid(a);
        assertEquals("南极人纯棉四件套", row(grid, 0));
        grid.performItemClick(null, 0, 0);
        waitFor(() -> text(a, R.id.tx_title).startsWith("南极人"));

        // the all-network goods' own coupon is fetched with its goods_info
        Intent web = claim(start(AllCommodyDitalActivity.class,
                new Intent(app(), AllCommodyDitalActivity.class).putExtra("bean", bean)));
        // A new screen with the first bean was opened because the first one now shows the
        // recommended goods; the link comes from getQuanLink.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=Lp3mA9&itemId=612345678901", web.getStringExtra("goodsid"));
        // p reads a parameter of the last getQuanLink request: all-network goods send all_type 1.
        assertEquals("1", server.last("getQuanLink").p("all_type"));
    }

    @Test
    public void jdAndPddDetailsShowTheirGoodsAndPictures() throws Exception {
        // With isJD true the screen loads JD goods; set false below, the same screen loads PDD
        // goods.
        UserConfig.instance().isJD = true;
        CommodyJDDitalActivity jd = open(CommodyJDDitalActivity.class, "goodIds", "100012043978");
        assertEquals("1799.00", text(jd, R.id.tx_pay_money));
        assertEquals("京东价:1899.00", text(jd, R.id.tx_after_quan));
        assertEquals("有效期至:2027-01-31", text(jd, R.id.expiry_date));
        assertEquals("去京东购买", text(jd, R.id.tx_go_TB));
        assertEquals(3, grid(jd).getAdapter().getCount());

        UserConfig.instance().isJD = false;
        CommodyJDDitalActivity pdd = open(CommodyJDDitalActivity.class, "goodIds", "1234567890");
        assertEquals("【百亿补贴】云南高山红富士苹果5斤装新鲜当季水果", text(pdd, R.id.tx_title));
        assertEquals("拼多多价:29.90", text(pdd, R.id.tx_after_quan));
        // The web view stays hidden for PDD goods; the more-pictures list is used instead.
        assertEquals(View.GONE, pdd.findViewById(R.id.web).getVisibility());
        click(pdd, R.id.tx_more_picture);
        ListView pictures = (ListView) pdd.findViewById(R.id.listview);
        waitFor(() -> pictures.getAdapter().getCount() == 5); // 7 pictures, the first 5 shown
        // Each adapter item is a picture URL.
        assertEquals("http://img.example/goods/pdd_1234567890_1.jpg", pictures.getAdapter().getItem(0));
    }

    @Test
    public void selfRunAndMerchantDetails() throws Exception {
        CommodyZYDitalActivity zy = open(CommodyZYDitalActivity.class, "goodIds", "1");
        assertEquals("农夫山泉饮用天然水550ml*24瓶整箱装", text(zy, R.id.tx_title));
        assertEquals("29.90", text(zy, R.id.tx_pay_money));
        assertEquals("10元抵扣券", text(zy, R.id.quan_number));

        CommodyZYDitalActivity shop = start(CommodyZYDitalActivity.class, new Intent(app(), CommodyZYDitalActivity.class)
                .putExtra("goodIds", "634567890121").putExtra("code", 4));
        waitFor(() -> text(shop, R.id.tx_title).length() > 0);
        // code 4 made the screen load merchant goods, whose title starts with the shop name.
        assertEquals("鲜果超市 云南高原蓝莓125g*4盒", text(shop, R.id.tx_title));
        assertEquals("淘宝价: ¥59.90", text(shop, R.id.tx_after_quan));

        // more pictures opened before the detail's answer (held back meanwhile): the detail page
        // loads on a later open
        CommodyZYDitalActivity early;
        // While this block holds the server's request lock, the detail answer cannot be sent.
        synchronized (server.requests) {
            early = start(CommodyZYDitalActivity.class, new Intent(app(), CommodyZYDitalActivity.class).putExtra("goodIds", "1"));
            click(early, R.id.tx_more_picture);
        }
        waitFor(() -> text(early, R.id.tx_title).length() > 0);
        click(early, R.id.tx_more_picture);
        click(early, R.id.tx_more_picture);
        // Once the detail has loaded, the later taps leave the web view on the self-run detail
        // page for goods 1.
        assertEquals("http://203.0.113.10/wap/detail/zy/1", shadowOf((WebView) early.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void claimTaobaoCouponOpensTheWebPageOrTheApp() throws Exception {
        CommodyDitalActivity a = open(CommodyDitalActivity.class, "goodIds", "2001");
        click(a, R.id.rel_tikey);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("领券后下单立减，确认收货后返利自动到账",
                ((TextView) dialog.findViewById(R.id.dialog_text_about)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent web = waitForStarted();
        assertEquals(QuanLinkActivity.class.getName(), web.getComponent().getClassName());
        // Without the Taobao app the link opens in QuanLinkActivity, carried as the goodsid extra,
        // and a toast says so.
        assertEquals(TB_COUPON, web.getStringExtra("goodsid"));
        assertEquals("未安装手机淘宝，已在网页中打开", toast());
        Activity page = startIntent(web);
        assertEquals(TB_COUPON, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        install("com.taobao.taobao");
        Intent app = claim(a);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("taobao:" + TB_COUPON.substring(6), app.getDataString());
        click(a, R.id.rel_go_TB);
        Intent item = nextStarted();
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", item.getComponent().getClassName());
        // The buy button starts Taobao's own item page with the same item id, 586123456701, as the
        // coupon link.
        assertEquals("https://item.taobao.com/item.htm?id=586123456701", item.getDataString());

        CommodyDitalActivity noLink = open(CommodyDitalActivity.class, "goodIds", "2005");
        click(noLink, R.id.rel_tikey);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "该商品暂无领券链接".equals(toast()));
        // Goods 2005 has no link: only the toast shows and no activity is started.
        assertNull(nextStarted());
    }

    @Test
    public void claimCouponOnJdPddAndSelfRunGoods() throws Exception {
        install("com.jingdong.app.mall");
        UserConfig.instance().isJD = true;
        Intent jd = claim(open(CommodyJDDitalActivity.class, "goodIds", "100012043978"));
        assertTrue(jd.getDataString().startsWith("openapp.jdmobile://virtual?params="));
        // With the JD app installed the claim opens its deep link, which carries the coupon URL in
        // its params.
        assertTrue(jd.getDataString().contains("https://coupon.m.jd.com/coupons/show.action?key=c8a1f2d4"));

        UserConfig.instance().isJD = false;
        CommodyJDDitalActivity pdd = open(CommodyJDDitalActivity.class, "goodIds", "1234567890");
        assertEquals("http://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=1234567890&pid=8812345_66021",
                claim(pdd).getDataString());
        click(pdd, R.id.rel_go_TB);
        // The buy button hands the PDD goods page over in the url extra.
        assertEquals("http://mobile.yangkeduo.com/goods2.html?goods_id=1234567890", nextStarted().getStringExtra("url"));

        Intent zy = claim(open(CommodyZYDitalActivity.class, "goodIds", "1"));
        // Self-run goods are claimed through the same goodsid extra, with a Taobao coupon link
        // from the server.
        assertEquals("https://uland.taobao.com/coupon/edetail?e=Nf1sQ2&itemId=623456789011", zy.getStringExtra("goodsid"));
    }

    @Test
    public void goodsWithoutCouponOrLinkOnSelfRunScreen() throws Exception {
        // no coupon: the button opens the Taobao item itself, by its Taobao id
        CommodyZYDitalActivity plain = open(CommodyZYDitalActivity.class, "goodIds", "2");
        // Goods 2 has no coupon, so the coupon strip is hidden and the button reads as a buy
        // button.
        assertEquals(View.GONE, plain.findViewById(R.id.lin_quan).getVisibility());
        assertEquals("去淘宝", text(plain, R.id.tx_tikey));
        click(plain, R.id.rel_tikey);
        // No dialog here: the tap starts the Taobao item page at once.
        assertEquals("https://item.taobao.com/item.htm?id=623456789012", nextStarted().getStringExtra("goodsid"));

        // an empty link shows the screen's message, for self-run and merchant goods alike
        server.first("zy_goods", "id", "1").addProperty("quan_url", "");
        // Clearing quan_url on the server's row for goods 1 makes its next detail answer carry an
        // empty link.
        CommodyZYDitalActivity zy = open(CommodyZYDitalActivity.class, "goodIds", "1");
        click(zy, R.id.rel_tikey);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "该商品暂无领券链接".equals(toast()));
        CommodyZYDitalActivity shop = start(CommodyZYDitalActivity.class, new Intent(app(), CommodyZYDitalActivity.class)
                .putExtra("goodIds", "634567890122").putExtra("code", 4));
        waitFor(() -> text(shop, R.id.tx_title).length() > 0);
        click(shop, R.id.rel_tikey);
        // Clears the earlier toast so the wait below can only match the toast for this merchant
        // goods.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "该商品暂无领券链接".equals(toast()));
        // Neither empty link started an activity.
        assertNull(nextStarted());
    }

    @Test
    public void favouriteAndBrowseHistory() throws Exception {
        CommodyDitalActivity a = open(CommodyDitalActivity.class, "goodIds", "2001");
        // Opening the screen records the goods in the history list, as a map keyed by goods id.
        Map<String, Object> seen = new ListDataSaveUtil(app(), "MyHistorySharedPre").getDataList("listMapHistory").get(0);
        assertEquals("南极人纯棉四件套全棉床单被套宿舍三件套床上用品", ((Map<?, ?>) seen.get("2001")).get("goodsTitle"));

        click(a, R.id.img_collect);
        assertEquals("收藏成功", toast());
        Map<String, Object> saved = new ListDataSaveUtil(app(), "MySharedPre").getDataList("listMap").get(0);
        // The favourite is saved under MySharedPre, keyed by goods id, with goodsType 1 for this
        // Taobao goods.
        assertEquals("1", ((Map<?, ?>) saved.get("2001")).get("goodsType"));

        CommodyDitalActivity again = open(CommodyDitalActivity.class, "goodIds", "2001");
        // A second open reads the saved favourite and shows it as already collected.
        assertEquals("已收藏", text(again, R.id.tx_collect));
        click(again, R.id.img_collect);
        assertEquals("已取消收藏", toast());
        // Removing the favourite drops the goods id from the saved map.
        assertFalse(new ListDataSaveUtil(app(), "MySharedPre").getDataList("listMap").get(0).containsKey("2001"));
        // The second open of the same goods added no second history entry.
        assertEquals(1, new ListDataSaveUtil(app(), "MyHistorySharedPre").getDataList("listMapHistory").size());
    }

    @Test
    public void shareStartsTheChooserWithTheGoodsLink() throws Exception {
        UserConfig.instance().http_url = "http://203.0.113.10/"; // as the app's start sets it from App/welcome
        // http_url must be set before the screen opens, since the shared link is built under it.
        CommodyDitalActivity a = open(CommodyDitalActivity.class, "goodIds", "2001");
        click(a, R.id.img_share_logo);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text ends with the goods page under http_url, and the subject is the goods title.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://203.0.113.10/wap/goods/tb/2001"));
        assertEquals("南极人纯棉四件套全棉床单被套宿舍三件套床上用品", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void tapTitleCopiesIt() throws Exception {
        CommodyDitalActivity a = open(CommodyDitalActivity.class, "goodIds", "2003");
        // Tapping the title copies it to the clipboard and confirms with a toast.
        click(a, R.id.tx_title);
        assertEquals("已复制", toast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("小米手环8 NFC版智能运动手环心率血氧监测", clip.getText().toString());
    }
}
