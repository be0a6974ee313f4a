/*
 * Exercises the card manager screens, logged into the console as an agent or a merchant, against
 * the stub server's cards, users and request log. Most tests go through manager(), which logs in
 * through open(), takes the all-cards fragment's view and waits for its first getCard request. The
 * list helpers read rows through the adapter with the paging footer left out. pick() and
 * transferTo() work the filter pop-ups and the merchant picker dialog. Server rows are checked
 * afterwards, so freeze, transfer and recharge are shown to reach the data and not only the
 * screen.
 */
package com.teldedex.youqisheng.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.SJDL_Card_ManagerFrag;
import com.teldedex.youqisheng.fragment.SJDL_WCZCard_ManagerFrag;
import com.teldedex.youqisheng.fragment.SJDL_YCZCard_ManagerFrag;
import com.teldedex.youqisheng.tools.PickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The console's recharge-card manager: all cards, not recharged, recharged, card search, history. */
public class CardManagerTest extends AppTest {

    @Test
    public void browseSearchAndPageCards() throws Exception {
        // Twenty-five extra cards for agent 1 and trader 1, numbered 20000001 to 20000025, push
        // the agent's list past one page, so the first load shows exactly 20 rows.
        for (int i = 1; i <= 25; i++) {
            JsonObject c = card("1", "1");
            c.addProperty("card_num", String.valueOf(20000000 + i));
            server.table("cards").add(c);
        }
        View page = manager("agent01", true);
        ListView list = page.findViewById(R.id.loadView);
        waitFor(() -> size(list) == 20);
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).contains("卡号:10000001 | 卡密:832915 | 2027-11-01 | 50元话费 | 未激活 | 充值"));
        assertTrue(rows.get(3), rows.get(3).contains("30元现金 | 未激活"));
        assertTrue(rows.get(4), rows.get(4).contains("已充值") && !rows.get(4).contains("充值 |"));
        assertTrue(rows.get(5), rows.get(5).contains("已冻结"));

        // Two seconds of main-looper time let pending work settle first; the move event sent after
        // scrolling to the very bottom is what asks for the next page, after which the list holds
        // 31 rows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        View scroll = page.findViewById(R.id.myScrollview);
        scroll.scrollTo(0, 100000);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        waitFor(() -> size(list) == 31);

        ((TextView) page.findViewById(R.id.edit_start_num)).setText("10000002");
        ((TextView) page.findViewById(R.id.edit_end_num)).setText("10000005");
        // Each pick must match a drop-down entry's full text exactly, or pick() fails the test.
        pick(page.findViewById(R.id.tx_card_type), "面值");
        pick(page.findViewById(R.id.tx_card_state), "未激活");
        pick(page.findViewById(R.id.tx_card_shangj), "商家:好味餐厅  ID:1");
        page.findViewById(R.id.tx_card_search).performClick();
        waitFor(() -> "2".equals(text(page, R.id.tx_all_num)));
        waitFor(() -> size(list) == 2);
        assertTrue(rows(list).get(1).contains("卡号:10000003"));
        // The last search request shows how the filters were sent: card_type 1 for the face-value
        // pick, search_baoyue 0 and id 1 for the merchant with ID 1.
        ApiServer.Req req = server.last("Agent/getCardSearch");
        assertEquals("1", req.p("card_type"));
        assertEquals("0", req.p("search_baoyue"));
        assertEquals("1", req.p("id"));
    }

    @Test
    public void freezeAndUnfreezeFilteredCards() throws Exception {
        View page = manager("agent01", true);
        ListView list = page.findViewById(R.id.loadView);
        ((TextView) page.findViewById(R.id.edit_start_num)).setText("10000001");
        ((TextView) page.findViewById(R.id.edit_end_num)).setText("10000002");
        page.findViewById(R.id.tx_card_search).performClick();
        waitFor(() -> "2".equals(text(page, R.id.tx_all_num)));

        // Freezing acts on the filtered range only: cards 10000001 and 10000002 go to is_valid 0,
        // while 10000003, outside the range, keeps 1.
        page.findViewById(R.id.tx_dongj_all).performClick();
        waitFor(() -> "冻结成功，共2张".equals(toast()));
        waitFor(() -> size(list) == 2 && rows(list).get(1).contains("已冻结"));
        assertTrue(rows(list).get(0).contains("已冻结"));
        assertEquals("0", ApiServer.str(server.first("cards", "card_num", "10000002"), "is_valid"));
        assertEquals("1", ApiServer.str(server.first("cards", "card_num", "10000003"), "is_valid"));

        // Unfreezing puts is_valid back to 1, and the first row shows its earlier state again.
        page.findViewById(R.id.tx_jied_all).performClick();
        waitFor(() -> "解冻成功，共2张".equals(toast()));
        waitFor(() -> size(list) == 2 && rows(list).get(0).contains("未激活"));
        assertEquals("1", ApiServer.str(server.first("cards", "card_num", "10000001"), "is_valid"));
    }

    @Test
    public void moveCardsToAMerchant() throws Exception {
        View page = manager("agent01", true);
        // The transfer picker lists merchants, so the test waits for getTrader before it searches
        // and opens the picker.
        waitForCall("Agent/getTrader");
        ((TextView) page.findViewById(R.id.edit_start_num)).setText("10000001");
        ((TextView) page.findViewById(R.id.edit_end_num)).setText("10000003");
        page.findViewById(R.id.tx_card_search).performClick();
        waitFor(() -> "3".equals(text(page, R.id.tx_all_num)));

        // Entry 2 of the picker is the merchant with ID 2; the confirm dialog names it before any
        // request is sent.
        transferTo(page, 2);
        assertEquals("确定划拨到 商家:鲜果超市  ID:2?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_about)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> "划拨成功，共3张".equals(toast()));
        for (String num : new String[]{"10000001", "10000002", "10000003"}) {
            assertEquals("2", ApiServer.str(server.first("cards", "card_num", num), "trader_id"));
        }

        // the same merchant as the filter is refused
        pick(page.findViewById(R.id.tx_card_shangj), "商家:鲜果超市  ID:2");
        page.findViewById(R.id.tx_card_search).performClick();
        waitFor(() -> "3".equals(text(page, R.id.tx_all_num)));
        // Now the target equals the filter's merchant, so the confirm is refused on the device;
        // the single autoHb request counted below is the one from the first transfer.
        transferTo(page, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("相同商家不能进行划拨", toast());
        assertEquals(1, count("Agent/autoHb"));
    }

    @Test
    public void rechargeACardToAPhone() throws Exception {
        // A merchant login gets the same list with four cards and has no lin_all_card section.
        View page = manager("shop01", false);
        ListView list = page.findViewById(R.id.loadView);
        waitFor(() -> size(list) == 4);
        assertEquals(View.GONE, page.findViewById(R.id.lin_all_card).getVisibility());
        row(list, 0).findViewById(R.id.shangjia_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty phone field is refused by a toast before any RechargeToUser
        // request goes out.
        dialog.findViewById(R.id.shangjia_ok).performClick();
        assertEquals("请输入手机号码...", toast());
        assertEquals(0, count("RechargeToUser"));

        ((TextView) dialog.findViewById(R.id.edit_phone)).setText("13800000001");
        dialog.findViewById(R.id.shangjia_ok).performClick();
        waitFor(() -> "充值成功".equals(toast()));
        // The user's balance rises by the card's 50 to 75.00, so the recharge reached the server
        // and not only the dialog.
        assertEquals("75.00", ApiServer.str(server.first("users", "phone", "13800000001"), "balance"));
        // The list is not updated by the recharge itself; searching again reloads it so the first
        // row shows the new state.
        page.findViewById(R.id.tx_card_search).performClick();
        waitFor(() -> size(list) == 4 && rows(list).get(0).contains("已充值"));
        assertEquals("13800000001", ApiServer.str(server.first("cards", "card_num", "10000001"), "phone"));
    }

    @Test
    public void notRechargedAndRechargedLists() throws Exception {
        // open() is used rather than manager(), because this test reads fragments other than the
        // all-cards one.
        SJDL_Card_Manager_Activity a = open("agent01", true);
        // This fragment's list is under load_view, not the loadView id the all-cards page uses.
        ListView wcz = fragment(a, SJDL_WCZCard_ManagerFrag.class).findViewById(R.id.load_view);
        waitFor(() -> size(wcz) == 5);
        assertTrue(rows(wcz).get(3).contains("卡号:10000004 | 卡密:664213 | 2027-11-01 | 30元现金 | 充值"));

        click(a, R.id.lin_sel_three);
        // fragment() gives null until the tab click has added the fragment, so the test waits
        // before reading its view.
        waitFor(() -> fragment(a, SJDL_YCZCard_ManagerFrag.class) != null);
        View ycz = fragment(a, SJDL_YCZCard_ManagerFrag.class);
        ListView list = ycz.findViewById(R.id.load_view);
        waitFor(() -> size(list) == 1);
        assertEquals("卡号:10000005 | 手机号:13800000002 | 2026-11-20 09:30:00 | 100元话费", rows(list).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_3).getVisibility());

        // An empty search is refused on the device. A number with no cards still sends getCard but
        // leaves the list empty. The part 0002 brings one row back.
        ycz.findViewById(R.id.tx_search).performClick();
        assertEquals("搜索号码不能为空", toast());
        ((TextView) ycz.findViewById(R.id.edit)).setText("13800000001");
        ycz.findViewById(R.id.tx_search).performClick();
        waitForCall("getCard");
        assertEquals(0, size(list));
        ((TextView) ycz.findViewById(R.id.edit)).setText("0002");
        ycz.findViewById(R.id.tx_search).performClick();
        waitFor(() -> size(list) == 1);
    }

    @Test
    public void cardSearchAndRechargeHistoryScreens() throws Exception {
        SJDL_Card_Manager_Activity a = open("agent01", true);
        click(a, R.id.tx_kami);
        SJDL_KaMiList_Activity kami = (SJDL_KaMiList_Activity) startIntent(nextStarted());
        // The merchant filter is filled from getTrader, so the wait comes before pick(), which
        // would otherwise find no entry.
        waitForCall("Agent/getTrader");
        pick(kami.findViewById(R.id.sel_type), "现金");
        pick(kami.findViewById(R.id.tx_sj_sel), "商家:鲜果超市  ID:2");
        click(kami, R.id.tx_chaxun);
        waitFor(() -> "数量: 1".equals(text(kami, R.id.all_num)));
        ListView list = kami.findViewById(R.id.my_Listview);
        assertEquals("10000004 | 664213 | 30元现金 | 充值", rows(list).get(0));

        // Freezing the only match takes it out of the current result, so the count drops to 0;
        // searching again with the frozen state finds it once more.
        click(kami, R.id.tx_dongj_all);
        waitFor(() -> "冻结成功，共1张".equals(toast()));
        waitFor(() -> "数量: 0".equals(text(kami, R.id.all_num)));
        pick(kami.findViewById(R.id.state_sel), "已冻结");
        click(kami, R.id.tx_chaxun);
        waitFor(() -> "数量: 1".equals(text(kami, R.id.all_num)));

        click(a, R.id.tx_recharge_list);
        SJDL_RechargeList_activity history = (SJDL_RechargeList_activity) startIntent(nextStarted());
        ListView rows = history.findViewById(R.id.loadView);
        waitFor(() -> size(rows) == 1);
        assertEquals("10000005 | 面值 | 2026-11-20", rows(rows).get(0));
    }

    @Test
    public void merchantSeesOnlyItsCardsAndBadRechargesAreRefused() throws Exception {
        // shop02 sees only card 10000004. Recharging it to a phone with no user is refused by the
        // server, and the card stays is_actived 0.
        View page = manager("shop02", false);
        ListView list = page.findViewById(R.id.loadView);
        waitFor(() -> size(list) == 1);
        assertTrue(rows(list).get(0).contains("卡号:10000004"));
        row(list, 0).findViewById(R.id.shangjia_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_phone)).setText("13900000000");
        dialog.findViewById(R.id.shangjia_ok).performClick();
        waitFor(() -> "该用户不存在".equals(toast()));
        assertEquals("0", ApiServer.str(server.first("cards", "card_num", "10000004"), "is_actived"));
    }

    // ---- helpers ----

    private SJDL_Card_Manager_Activity open(String login, boolean agent) {
        // The password follows the login's prefix. A merchant's trader id is the login from its
        // sixth character on, so shop01 gives "1". Agents get an empty id, and the login is passed
        // again as the last argument.
        loginConsole(login, login.startsWith("agent") ? "agent123" : "shop123", agent, agent ? "" : login.substring(5), login);
        return start(SJDL_Card_Manager_Activity.class);
    }

    /** The all-cards page of the card manager. */
    private View manager(String login, boolean agent) throws Exception {
        // Waiting for the first getCard means the list's first load has been requested before the
        // test acts on the page.
        View page = fragment(open(login, agent), SJDL_Card_ManagerFrag.class);
        waitForCall("getCard");
        return page;
    }

    /**
     * Returns the view of the first attached fragment of the class, or null when there is none;
     * callers use the null to wait for a fragment to appear.
     */
    private static View fragment(SJDL_Card_Manager_Activity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * A card row template: price 20, valid, not activated and with no phone, under the given agent
     * and trader ids; callers add card_num.
     */
    private static JsonObject card(String agent, String trader) {
        JsonObject c = new JsonObject();
        for (String[] kv : new String[][]{{"card_pwd", "100200"}, {"price", "20"}, {"agent_id", agent},
                {"trader_id", trader}, {"valid_end_date", "2027-12-31"}, {"is_actived", "0"}, {"is_valid", "1"},
                {"baoyue", "2"}, {"phone", ""}}) {
            c.addProperty(kv[0], kv[1]);
        }
        return c;
    }

    private static View row(ListView list, int i) {
        // The row is built fresh from the adapter, so it reflects the adapter's data without any
        // layout pass or scrolling.
        return list.getAdapter().getView(i, null, list);
    }

    /** The list's rows, without the paging footer. */
    private static int size(ListView list) {
        // Footer views are counted by the adapter, so they are subtracted; a page of 20 cards plus
        // its footer gives 20.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < size(list); i++) {
            // The trailing " |" left by the row text is cut off, so "a | b |" compares as "a | b".
            out.add(screenText(row(list, i)).replaceAll(" \\|$", ""));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the drop-down of a filter and taps the item. */
    private void pick(View anchor, String item) {
        anchor.performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        View content = popup.getContentView();
        // Some pop-ups use the list itself as content, others nest it under meua_list; both are
        // handled here.
        ListView list = content instanceof ListView ? (ListView) content : content.findViewById(R.id.meua_list);
        for (int i = 0; i < size(list); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // performItemClick with a null view runs the item listener for position i; the
                // loop stops at the first entry whose item equals the text.
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + item);
    }

    /** 划拨: the merchant picker, the n-th entry, then its confirm. */
    private static void transferTo(View page, int n) {
        page.findViewById(R.id.tx_huabo).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.picker)).setSelected(n);
        picker.findViewById(R.id.tx_ok).performClick();
    }

    private int count(String suffix) {
        int n = 0;
        // The shared request list is locked while it is walked, so it cannot change during the
        // count.
        synchronized (server.requests) {
            for (ApiServer.Req r : server.requests) {
                n += r.path.endsWith(suffix) ? 1 : 0;
            }
        }
        return n;
    }
}
