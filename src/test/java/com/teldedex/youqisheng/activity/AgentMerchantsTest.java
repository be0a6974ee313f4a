/*
 * Tests the agent console as agent01: the merchants tab with its count, search by name, phone and
 * date, adding and editing merchants, the profile tab and screen, and the paged user list with
 * date, phone and merchant filters. Screens are driven through their views and dialogs. Every list
 * is read as rows of screenText with the trailing " |" cut and footer views left out. Screens that
 * return to the merchant list are finished and their result code handed back by finishAndReturn,
 * after which the list is expected to show the change.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.fragment.DL_SJList_Frag;
import com.teldedex.youqisheng.fragment.SJDL_Message_Frag;
import com.teldedex.youqisheng.tools.PickerView;
import com.teldedex.youqisheng.ui.LoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The agent console: the agent's merchants (list, search, add, edit), its users and its profile. */
public class AgentMerchantsTest extends AppTest {

    @Test
    public void merchantListWithCountSearchedByNamePhoneAndDate() throws Exception {
        // A merchant of agent 1 dated today, so it is expected first in the list and is the match
        // for today's date search below.
        JsonObject t = new JsonObject();
        t.addProperty("login_name", "茶语轩");
        t.addProperty("phone", "13755550001");
        t.addProperty("agent_id", "1");
        t.addProperty("adate", LocalDate.now() + " 09:00:00");
        server.insert("traders", t);
        DL_Message_Activity a = open();
        ListView list = merchants(a);
        // The expected count comes from the server's table rather than a fixed number, so other
        // merchants of agent 1 don't break it.
        int all = server.find("traders", "agent_id", "1").size();
        waitFor(() -> size(list) == all);
        assertEquals("(" + all + ")", text(a, R.id.text_num));
        assertEquals("茶语轩 | 13755550001 | " + LocalDate.now() + " 09:00:00", rows(list).get(0));

        View page = list.getRootView();
        page.findViewById(R.id.tx_search_start).performClick();
        assertEquals("搜索内容不能为空", toast());
        search(page, "shop02");
        waitFor(() -> size(list) == 1);
        assertEquals("shop02 | 13700000002 | 2025-09-15 10:05:00", rows(list).get(0));

        // sel_phone_list switches the search to phone numbers. sel_time_list makes the search box
        // open a date picker, and the picked day is sent as the date parameter of Agent/getTrader.
        page.findViewById(R.id.sel_phone_list).performClick();
        search(page, "13700000001");
        waitFor(() -> rows(list).get(0).startsWith("shop01 | 13700000001"));

        page.findViewById(R.id.sel_time_list).performClick();
        page.findViewById(R.id.edit_search).performClick();
        pick(LocalDate.now());
        assertEquals(LocalDate.now().toString(), ((TextView) page.findViewById(R.id.edit_search)).getText().toString());
        page.findViewById(R.id.tx_search_start).performClick();
        waitFor(() -> rows(list).get(0).startsWith("茶语轩"));
        assertEquals(LocalDate.now().toString(), server.last("Agent/getTrader").p("date"));
        // After sel_call, searching shop99 matches no merchant and the count reads (0).
        page.findViewById(R.id.sel_call).performClick();
        search(page, "shop99");
        waitFor(() -> size(list) == 0);
        assertEquals("(0)", text(a, R.id.text_num));
    }

    @Test
    public void addMerchantShowsInTheList() throws Exception {
        DL_Message_Activity a = open();
        ListView list = merchants(a);
        waitForCall("Agent/getTrader");
        // add_sj sits in the fragment's layout, reached through the list's root view; the intent
        // is kept so the add screen can be started again later.
        list.getRootView().findViewById(R.id.add_sj).performClick();
        Intent intent = nextStarted();
        Add_NewSJ_Activity add = (Add_NewSJ_Activity) startIntent(intent);
        waitForCall("Trader/getCate");
        // The form checks name, phone and category in that order, giving one toast per tap before
        // anything is sent.
        click(add, R.id.ok);
        assertEquals("请设置商家名", toast());
        type(add, R.id.edit_sj_name, "茶语轩");
        click(add, R.id.ok);
        assertEquals("请设置商家的联系方式", toast());
        type(add, R.id.edit_phone, "13755550001");
        click(add, R.id.ok);
        assertEquals("请设置商家类型", toast());
        // The picker holds the categories loaded by Trader/getCate, which is why that call was
        // awaited first.
        pickCategory(add, 2);
        assertEquals("休闲娱乐", text(add, R.id.sj_type));
        type(add, R.id.edit_tb_appId, "23561077");
        type(add, R.id.edit_tb_appKey, "c0ffee1234");
        click(add, R.id.ok);
        waitFor(() -> "添加成功".equals(toast()));
        JsonObject t = server.first("traders", "login_name", "茶语轩");
        // All saved fields are joined into one string so a single assertion shows every mismatch
        // at once.
        assertEquals("13755550001 1 休闲娱乐 23561077 c0ffee1234", str(t, "phone") + " " + str(t, "agent_id") + " "
                + str(t, "cate_name") + " " + str(t, "cms_appid") + " " + str(t, "cms_appkey"));

        finishAndReturn(a, add, intent);
        waitFor(() -> size(list) > 0 && rows(list).get(0).startsWith("茶语轩 | 13755550001"));

        // the same name again is refused
        Add_NewSJ_Activity again = (Add_NewSJ_Activity) startIntent(intent);
        type(again, R.id.edit_sj_name, "茶语轩");
        type(again, R.id.edit_phone, "13755550002");
        type(again, R.id.edit_tb_appId, "23561078");
        // Gives the new screen's category request time to return before its picker is opened.
        idleFor(300);
        pickCategory(again, 0);
        click(again, R.id.ok);
        waitFor(() -> "商家账号已存在".equals(toast()));

        // the agent logs out; the new merchant logs in with its name and, as its first password, its phone
        click(start(SjDl_Activity.class), R.id.logout);
        Shangjia_LoginActivity login = start(Shangjia_LoginActivity.class);
        type(login, R.id.edit_name, "茶语轩");
        type(login, R.id.edit_pwd, "13755550001");
        click(login, R.id.login_commit);
        SjDl_Activity hub = (SjDl_Activity) startIntent(waitForStarted());
        assertEquals("商家中心 茶语轩", text(hub, R.id.tx_title) + " " + text(hub, R.id.tx_user_niname));
    }

    @Test
    public void editMerchantSavesReloadsAndOpensMore() throws Exception {
        DL_Message_Activity a = open();
        ListView list = merchants(a);
        waitFor(() -> rows(list).contains("shop01 | 13700000001 | 2025-06-02 14:20:00"));
        int row = rows(list).indexOf("shop01 | 13700000001 | 2025-06-02 14:20:00");
        // Finds shop01's row by its text, since its position depends on how the server orders
        // merchants.
        list.performItemClick(null, row, row);
        Intent intent = nextStarted();
        Edit_SJMsg_Activty edit = (Edit_SJMsg_Activty) startIntent(intent);
        assertEquals("shop01 13700000001 23561001 5f8c2e71a9d04b36 mm_120457_3301_90112 美食",
                String.join(" ", text(edit, R.id.edit_sj_name), text(edit, R.id.edit_phone), text(edit, R.id.edit_tb_appId),
                        text(edit, R.id.edit_tb_appKey), text(edit, R.id.edit_tb_pid), text(edit, R.id.sj_type)));
        waitForCall("Trader/getCate");

        // edit_more passes both the merchant's login name as Trader_ID and its numeric id as
        // trader_id; the two extras differ only by case.
        click(edit, R.id.edit_more);
        Intent more = nextStarted();
        assertEquals("shop01 1", more.getStringExtra("Trader_ID") + " " + more.getStringExtra("trader_id"));
        SJ_MessageDetil_Activity detail = (SJ_MessageDetil_Activity) startIntent(more);
        waitFor(() -> "好味餐厅".equals(text(detail, R.id.edit_sj_nick_name)));
        assertEquals("shop01", text(detail, R.id.edit_sj_account));

        // The edit screen is still running behind the detail screen, so its fields can be typed
        // into directly; an empty phone is refused with a toast.
        type(edit, R.id.edit_phone, "");
        click(edit, R.id.ok);
        waitFor(() -> "请填写联系方式".equals(toast()));
        type(edit, R.id.edit_phone, "13711112222");
        pickCategory(edit, 1);
        click(edit, R.id.ok);
        waitFor(() -> "修改成功".equals(toast()));
        JsonObject t = server.first("traders", "id", "1");
        assertEquals("13711112222 超市", str(t, "phone") + " " + str(t, "cate_name"));
        finishAndReturn(a, edit, intent);
        waitFor(() -> rows(list).contains("shop01 | 13711112222 | 2025-06-02 14:20:00"));
    }

    @Test
    public void agentProfileTabAndScreen() throws Exception {
        DL_Message_Activity a = open();
        click(a, R.id.lin_sel_two);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_2).getVisibility());
        // The profile fragment is found by class; its text loads from the server, so the phone
        // field is awaited.
        View info = fragment(a, SJDL_Message_Frag.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.tx_phone_num)).getText().length() > 0);
        assertEquals("账号标识 | HN2026A01 | 手机号码 | 13600000001 | 推广位 | mm_120457_3301_88201 | 所在地 | "
                + "广东省-深圳市-福田区深南大道6008号 | 注册时间 | 2025-03-18", screenText(info).replaceAll(" \\|$", ""));

        DL_Msg_Activity own = start(DL_Msg_Activity.class);
        waitFor(() -> text(own, R.id.tx_phone_time).length() > 0);
        // The own-profile screen shows the same location without the separators the tab puts
        // between its parts.
        assertEquals("广东省深圳市福田区深南大道6008号", text(own, R.id.tx_home_locat));
        assertEquals("2025-03-18", text(own, R.id.tx_phone_time));
    }

    @Test
    public void usersFilteredByDatesPhoneAndMerchantInPages() throws Exception {
        LocalDate today = LocalDate.now();
        // Twenty-five users of merchant 2 under agent 1, one per day going back from today, with
        // phones 13910000000 to 13910000024, so they fill more than one page.
        for (int i = 0; i < 25; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("phone", String.format("139100000%02d", i));
            u.addProperty("balance", "10.00");
            u.addProperty("valid_date", "2027-12-31 23:59:59");
            u.addProperty("agent_id", "1");
            u.addProperty("trader_id", "2");
            u.addProperty("create_time", today.minusDays(i) + " 12:00:00");
            server.insert("users", u);
        }
        loginConsole("agent01", "agent123", true, "", "华南代理");
        SJDL_UserManager_Activity a = start(SJDL_UserManager_Activity.class);
        LoadListView list = a.findViewById(R.id.loadView);
        // The first page holds 20 rows, and the newest user, created today, comes first.
        waitFor(() -> size(list) == 20);
        assertEquals("13910000000 | 10.00/0.00 | 正常 | 商家:鲜果超市 | 开通  | " + today + " | 　到期  | 2027-12-31",
                rows(list).get(0));
        // Scrolling to the last row and reporting the idle scroll state makes LoadListView fetch
        // the next page, until every user of agent 1 is shown.
        list.setSelection(size(list) - 1);
        idleFor(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int all = server.find("users", "agent_id", "1").size();
        waitFor(() -> size(list) == all);
        assertTrue(rows(list).toString(), rows(list).contains("13800000002 | 0.00/0.00 | 正常 | 代理:陈志强 | 开通  | 2025-11-03 | 　到期  | 2027-06-30"));

        click(a, R.id.tx_end_time);
        // The end date can't be picked before a start date has been chosen.
        assertEquals("请先选择开始时间", toast());
        // Days 5 to 2 ago keep users 02 to 05, four in all. With the phone and merchant filters
        // added, they appear newest first: 13910000002 at row 0 and 13910000005 at row 3.
        pickDate(a, R.id.tx_start_time, today.minusDays(5));
        pickDate(a, R.id.tx_end_time, today.minusDays(2));
        // The merchant choices come from Agent/getTrader, so that call is awaited before the popup
        // is opened.
        waitForCall("Agent/getTrader");
        a.findViewById(R.id.tx_all_sj).performClick();
        ListView sj = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        int shop02 = -1;
        for (int i = 0; i < sj.getCount(); i++) {
            // Keeps the index of the entry for merchant 2, or -1 when no entry matches.
            shop02 = "商家:鲜果超市  ID:2".equals(sj.getAdapter().getItem(i)) ? i : shop02;
        }
        sj.performItemClick(null, shop02, shop02);
        type(a, R.id.edit, "139100");
        click(a, R.id.tx_search);
        waitFor(() -> size(list) == 4);
        assertTrue(rows(list).get(0).startsWith("13910000002 |"));
        assertTrue(rows(list).get(3).startsWith("13910000005 |"));
        assertEquals("2", server.last("Agent/getUser").p("id"));

        // A phone fragment that no user has gives an empty list and a toast.
        type(a, R.id.edit, "0000000");
        click(a, R.id.tx_search);
        waitFor(() -> "暂无用户".equals(toast()));
        assertEquals(0, size(list));

        // a merchant sees its own users only, without the merchant filter
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SJDL_UserManager_Activity shop = start(SJDL_UserManager_Activity.class);
        ListView own = shop.findViewById(R.id.loadView);
        waitFor(() -> size(own) > 0);
        // For a merchant the merchant filter is hidden, and the list holds exactly the users with
        // its trader_id 1.
        assertEquals(View.GONE, shop.findViewById(R.id.lin_sel_sj).getVisibility());
        assertEquals(server.find("users", "trader_id", "1").size(), size(own));
        assertTrue(rows(own).get(0).contains("13800000001 | 25.00/0.00 | 正常 | 商家:好味餐厅"));
    }

    // ---- helpers ----

    private DL_Message_Activity open() {
        // The true flag and empty trader id mark an agent session; merchants are logged in with
        // false and their own trader id.
        loginConsole("agent01", "agent123", true, "", "华南代理");
        return start(DL_Message_Activity.class);
    }

    private static ListView merchants(DL_Message_Activity a) {
        return fragment(a, DL_SJList_Frag.class).findViewById(R.id.load_List_view);
    }

    /**
     * Returns the root view of the first support fragment of that class, or null when there is
     * none.
     */
    private static View fragment(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static void search(View page, String text) {
        ((TextView) page.findViewById(R.id.edit_search)).setText(text);
        page.findViewById(R.id.tx_search_start).performClick();
    }

    /** Opens the category picker, turns it to the n-th category and confirms. */
    private static void pickCategory(Activity a, int n) {
        // The picker dialog is taken as the latest one shown, so this must run right after the tap
        // that opens it.
        click(a, R.id.sj_type);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((PickerView) dialog.findViewById(R.id.picker)).setSelected(n);
        dialog.findViewById(R.id.tx_ok).performClick();
    }

    private static void pickDate(Activity a, int id, LocalDate day) {
        click(a, id);
        pick(day);
        // The chosen day is expected back on the tapped field in the form LocalDate.toString
        // gives.
        assertEquals(day.toString(), text(a, id));
    }

    /** Turns the open date picker (TimeSelector) to the day and confirms. */
    private static void pick(LocalDate day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        // DatePicker months count from 0, so LocalDate's 1-based month is lowered by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the selection reaches the screen before the caller reads
        // it.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the screen's 600 ms close run and hands its result to the list that started it. */
    private static void finishAndReturn(DL_Message_Activity list, Activity screen, Intent started) throws Exception {
        // Steps the looper 100 ms at a time until the screen finishes, so its delayed close has
        // run before its result code is read.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
        // The list activity receives the screen's own result code with no data, as it would when
        // the screen closes.
        shadowOf(list).receiveResult(started, shadowOf(screen).getResultCode(), null);
    }

    private static int size(ListView list) {
        // The adapter's count includes footer views, so they are subtracted to get the data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < size(list); i++) {
            // Each row view is built fresh from the adapter, and the trailing " |" left after its
            // last text is cut.
            out.add(screenText(list.getAdapter().getView(i, null, list)).replaceAll(" \\|$", ""));
        }
        return out;
    }
}
