/*
 * Tests the merchants tab of MainActivity and the place picker Locat_Sel_Activity against the stub
 * server. Before each test it logs in, opens the tab, and waits until there is one category tab
 * per trader_cates row plus 全部. Category pages are found among the tab's child fragments by their
 * SJId argument. Their rows are read by building every adapter view and joining the name and
 * distance texts. The picker's dialog is driven by walking its decor view for its ListViews and
 * its confirm text.
 */
package com.teldedex.youqisheng.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.Locat_Sel_Activity;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.num;
import static stub.ApiServer.str;

/** The merchants tab: banner, category tabs, the nearby merchants of each, and picking a place. */
public class MerchantTabTest extends AppTest {

    private MainActivity main;
    /**
     * The last TestFragment among the activity's fragments. It is set only in openTab.
     */
    private TestFragment tab;

    @Before
    public void openTab() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        main = start(MainActivity.class);
        click(main, R.id.tab_merchant);
        // Idles so the fragment change from the tab tap is committed before the fragments are
        // scanned.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) {
                tab = (TestFragment) f;
            }
        }
        TabLayout tabs = tab.getView().findViewById(R.id.head);
        waitFor(() -> tabs.getTabCount() == 1 + server.table("trader_cates").size());
    }

    /** The list page of a category tab. */
    private View page(String category) {
        // Looks only at direct children of the tab. If no page matches, it fails with the category
        // name as the message.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof SJ_List_Fragment && category.equals(f.getArguments().getString("SJId"))) {
                return f.getView();
            }
        }
        throw new AssertionError(category);
    }

    /** Each row's merchant name, then its distance when shown. */
    private static List<String> rows(View page) {
        ListView list = page.findViewById(R.id.sj_listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tx_sj_name)).getText() + " " + ((TextView) row.findViewById(R.id.sj_locat)).getText());
        }
        return out;
    }

    /** The names of the agent's merchants in the order given by a field, highest first. */
    private List<String> byField(String field, String city) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : server.find("traders", "agent_id", "1")) {
            if (city == null || city.equals(str(t, "city"))) {
                all.add(t);
            }
        }
        all.sort((a, b) -> Double.compare(num(b, field), num(a, field)));
        List<String> names = new ArrayList<>();
        for (JsonObject t : all) {
            names.add(str(t, "nick_name"));
        }
        return names;
    }

    /** Scrolls the tab to its end as a user does, which loads the shown category's next page. */
    private void scrollToEnd() {
        ScrollView sv = tab.getView().findViewById(R.id.scroll_view);
        // Scrolls by the content child's height to reach the end, then sends one move event there.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    @Test
    public void bannerCategoriesAndNearbyMerchants() throws Exception {
        TabLayout tabs = tab.getView().findViewById(R.id.head);
        assertEquals("全部", tabs.getTabAt(0).getText());
        for (int i = 1; i < tabs.getTabCount(); i++) {
            // Tab i shows row i - 1 of trader_cates, because tab 0 is 全部.
            assertEquals(str(server.table("trader_cates").get(i - 1).getAsJsonObject(), "name"), tabs.getTabAt(i).getText());
        }
        ViewPager banner = tab.getView().findViewById(R.id.ad_viewpage);
        waitFor(() -> banner.getAdapter() != null);
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < banner.getAdapter().getCount(); i++) {
            // Reads the image argument of the slide fragment built for each position.
            slides.add(((FragmentStatePagerAdapter) banner.getAdapter()).getItem(i).getArguments().getString("img_url"));
        }
        assertTrue(slides.contains("http://203.0.113.10/Uploads/ad/t1_shop.png"));

        View all = page("全部");
        waitFor(() -> rows(all).size() == 10);
        click(all, R.id.tx_sj_coupon);
        // Waits for the coupon-filtered request before checking the rows it produced.
        waitFor(() -> server.last("listTrader").p("type").equals("coupon"));
        waitForCall("listTrader");
        for (View row : views(all)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.coupon_msg).getVisibility());
        }
        assertTrue(names(rows(all)).contains("星光影城(南山店)"));

        // Index 3 is the third category, because of 全部 in front.
        tabs.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        View fun = page("休闲娱乐");
        waitFor(() -> rows(fun).size() == server.find("traders", "cate_name", "休闲娱乐", "agent_id", "1").size());
        assertTrue(names(rows(fun)).contains("欢唱KTV"));

        tabs.getTabAt(0).select();
        click(all, R.id.tx_sj_hot);
        List<String> hot = byField("hot", null);
        waitFor(() -> rows(all).size() == 10);
        // The first page holds the 10 hottest merchants, in descending order of hot.
        assertEquals(hot.subList(0, 10), names(rows(all)));
        scrollToEnd();
        // The second page raises the count to 20, or to every merchant if there are fewer.
        waitFor(() -> rows(all).size() == Math.min(20, hot.size()));
        assertEquals(hot.subList(0, rows(all).size()), names(rows(all)));

        tab.onRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // count() covers every request of the test, including those made while the tab opened.
        waitFor(() -> rows(page("全部")).size() == 10 && count("Trader/getCate") == 2);
    }

    /** Taps the row showing the text in a list of the picker dialog. */
    private static void pick(ViewGroup v, List<ListView> lists, String text) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ListView) {
                lists.add((ListView) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                pick((ViewGroup) v.getChildAt(i), lists, text);
            } else if (v.getChildAt(i) instanceof TextView && text.equals(((TextView) v.getChildAt(i)).getText().toString())) {
                v.getChildAt(i).performClick();
                return;
            }
        }
    }

    /**
     * Selects one name per column. names[0] goes to the first ListView in tree order, names[1] to
     * the second, and so on. The lists are collected again for each column, because a choice can
     * refill the next list. Every row equal to the name is clicked. Finally 确定 is tapped.
     */
    private static void choose(Dialog dialog, String... names) {
        for (int col = 0; col < names.length; col++) {
            List<ListView> lists = new ArrayList<>();
            pick((ViewGroup) dialog.getWindow().getDecorView(), lists, "");
            ListView list = lists.get(col);
            for (int i = 0; i < list.getCount(); i++) {
                if (names[col].equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        pick((ViewGroup) dialog.getWindow().getDecorView(), new ArrayList<>(), "确定");
    }

    @Test
    public void pickingAPlaceReloadsTheNearbyMerchants() throws Exception {
        // Waits for the first listTrader, so the city check at the end reads the reload and not
        // the opening request.
        waitForCall("listTrader");
        click(tab.getView(), R.id.rel_location);
        Intent intent = nextStarted();
        // Runs the intent the tab launched, which gives the picker.
        Locat_Sel_Activity picker = (Locat_Sel_Activity) startIntent(intent);
        click(picker, R.id.update_locat);
        choose(ShadowDialog.getLatestDialog(), "广东省", "广州市", "海珠区");
        assertEquals("广东省-广州市-海珠区", text(picker, R.id.tx_locat_sel));
        click(picker, R.id.pay_money);
        waitFor(picker::isFinishing);
        // Confirming a known place finishes with result code 2 and stores its latitude in
        // UserConfig.
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals(23.1065f, UserConfig.instance().lat, 0.0001);

        // Returns code 2 with no data intent.
        shadowOf(main).receiveResult(intent, 2, null);
        assertEquals("海珠区", ((TextView) tab.getView().findViewById(R.id.tx_location)).getText().toString());
        View all = page("全部");
        waitFor(() -> rows(all).size() == 2);
        // Only the two merchants of the picked city show, each with its distance.
        assertEquals("[羊城酒家(海珠店) 75m, 茶香居(江南西店) 5.6km]", rows(all).toString());
        assertEquals("广州市", server.last("listTrader").p("city"));
    }

    private int count(String action) {
        int n = 0;
        for (stub.ApiServer.Req r : new ArrayList<>(server.requests)) {
            // Matches on the path's last part. For example, "Trader/getCate" matches any path that
            // ends in /Trader/getCate.
            n += r.path.endsWith("/" + action) ? 1 : 0;
        }
        return n;
    }

    private static List<String> names(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) {
            // Cuts at the last space, so a name that contains spaces stays whole. A row with an
            // empty distance ends in a space and still gives just the name.
            out.add(r.substring(0, r.lastIndexOf(' ')));
        }
        return out;
    }

    private static List<View> views(View page) {
        ListView list = page.findViewById(R.id.sj_listView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
    }

    @Test
    public void pickingNoPlaceOrOneTheMapServiceDoesNotKnow() throws Exception {
        // The picker is started directly, with no place chosen.
        Locat_Sel_Activity picker = start(Locat_Sel_Activity.class);
        click(picker, R.id.pay_money);
        // Confirming with no place shows a toast.
        assertEquals("请选择定位地址", toast());
        click(picker, R.id.update_locat);
        choose(ShadowDialog.getLatestDialog(), "北京市", "北京市", "海淀区");
        click(picker, R.id.pay_money);
        waitFor(() -> "定位地址失败，换个地方试试？".equals(toast()));
        // A place the lookup does not resolve shows a failure toast and leaves the picker open.
        assertTrue(!picker.isFinishing());
    }
}
