/*
 * Drives the dial tab of MainActivity under Robolectric against the stub API server, covering
 * call-back dialing, numpad matching, the contacts list, the call log, family numbers, the banner
 * and the network bar. One ContentProvider over an in-memory SQLite database answers for both the
 * contacts and the call log authorities. The @Before method seeds it, fakes a granted location,
 * empties the app's contact and call-log caches and logs in. Each test must then call dialTab
 * first, because it runs the sync service the app asked for and waits until the caches hold the
 * seeded rows. Every path that ends in a call-back call goes through callPlaced, which follows the
 * call into OutCallActivity and checks the request the server received.
 */
package com.teldedex.youqisheng.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.CallSetActivity;
import com.teldedex.youqisheng.activity.MainActivity;
import com.teldedex.youqisheng.activity.OutCallActivity;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.service.ContacterSyncService;
import com.teldedex.youqisheng.tools.CallsLogUtils;
import com.teldedex.youqisheng.tools.ContactDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import stub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dial tab: call-back calls, contacts, call log, family numbers, banner and shortcuts. */
public class DialerTest extends AppTest {

    /** The device's contacts and call log as their providers hold them: one table per first path segment. */
    public static class Device extends ContentProvider {
        /**
         * The one database behind both authorities; the seeding helpers write to it directly,
         * bypassing the resolver, and tests read it back to check deletions.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts empty;
            // the table names match the first path segment of the contacts data URI and the call
            // log URI, and the column names match those providers' columns.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table data(_id integer primary key, contact_id integer, display_name text, mimetype text, data1 text)");
            db.execSQL("create table calls(_id integer primary key, number text, name text, date integer, duration integer, type integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Only the first path segment picks the table, so any further segment such as a row id
            // is ignored and the where clause alone filters rows; group-by and having are never
            // applied.
            return db.query(uri.getPathSegments().get(0), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request URI; a failed insert yields -1 as that id.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return db.delete(uri.getPathSegments().get(0), where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Updates change nothing and report zero rows, so app code that edits contacts or
            // calls sees no effect here.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Registered under the contacts authority and again under the call log authority.
     */
    private Device device;
    private MainActivity main;

    @Before
    public void deviceData() throws Exception {
        // setupContentProvider creates the provider, runs onCreate and registers it; the next line
        // maps the call log authority to the same instance so both read one database.
        device = Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, device);
        // Four contacts with five numbers: contact 3 has a mobile and a landline, which the
        // contacts list shows as one row and the detail screen as two.
        contact(1, "张三", "13912345678");
        contact(2, "李四", "13687654321");
        contact(3, "王芳", "13500001111");
        contact(3, "王芳", "02088886666");
        contact(4, "Alice", "18600002222");
        // Four calls over three numbers, at 1, 2 and 3 hours and 48 hours (172800000 ms) before
        // now; the first number appears twice, which gives the grouped call log a count of 2 on
        // its first row.
        long now = System.currentTimeMillis();
        call("13912345678", "张三", now - 3600000, CallLog.Calls.OUTGOING_TYPE);
        call("18900001234", null, now - 7200000, CallLog.Calls.INCOMING_TYPE);
        call("02088886666", null, now - 10800000, CallLog.Calls.MISSED_TYPE);
        call("13912345678", "张三", now - 172800000, CallLog.Calls.INCOMING_TYPE);
        // The granted permissions and the last known network location are where the lat and lnt of
        // the call request come from, as dialTypedNumberCallsBack asserts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.1291);
        here.setLongitude(113.2644);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // a fresh process: the contact cache is empty until the sync service loads it
        Constructor<ContactDB> c = ContactDB.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field db = ContactDB.class.getDeclaredField("db");
        db.setAccessible(true);
        // Field.set with a null target writes the static field, so the ContactDB instance left by
        // earlier tests is replaced by a new one built through the private constructor.
        db.set(null, c.newInstance());
        // Clearing the cached call logs makes dialTab's wait depend on the sync service reloading
        // them.
        CallsLogUtils.instance().setCallsLogs(null);
        // Tests that check the caller parameter of the call request expect this login's phone.
        loginAs("13800000001", "abc123", "10001");
    }

    private void contact(int id, String name, String number) {
        ContentValues v = new ContentValues();
        v.put("contact_id", id);
        v.put("display_name", name);
        v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put("data1", number);
        device.db.insert("data", null, v);
    }

    private void call(String number, String name, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", name);
        v.put("date", date);
        v.put("duration", 65);
        v.put("type", type);
        device.db.insert("calls", null, v);
    }

    /** Runs the sync service as the system does after App starts it, opens the main screen and its dial tab. */
    private DialerFragment dialTab() throws Exception {
        // Robolectric only records the app's startService, so the test checks that the sync
        // service is next and then builds and creates it by hand.
        assertEquals(ContacterSyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(ContacterSyncService.class).create();
        // Waits for the four seeded contacts in the cache's third element and three call-log
        // entries, one per distinct number among the four seeded calls.
        waitFor(() -> ((List<?>) ContactDB.Instance().getAllOb()[2]).size() == 4
                && CallsLogUtils.instance().getCallsLogs().size() == 3);
        main = start(MainActivity.class);
        click(main, R.id.tab_dial);
        // Waiting for the ad request means the tab has loaded before the test touches it.
        waitForCall("/Ad/getAd");
        // Only top-level fragments are searched; a missing dial tab fails the test with an
        // AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialerFragment) {
                return (DialerFragment) f;
            }
        }
        throw new AssertionError("no dial tab");
    }

    private static View view(DialerFragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Presses the numpad's keys: digits, "+", or "del". */
    private static void press(DialerFragment f, String... keys) {
        for (String key : keys) {
            // The lookahead split breaks a string between every character, so "138" presses 1, 3
            // and 8; "del" is kept whole, and each key is found by its view tag on the numpad.
            for (String k : key.equals("del") ? new String[]{key} : key.split("(?!^)")) {
                view(f, R.id.dialer_numpad).findViewWithTag(k).performClick();
            }
        }
    }

    /** The call-back call opens OutCallActivity with the name and number, which sends Voip/call3 and shows the answer. */
    private OutCallActivity callPlaced(String name, String phone) throws Exception {
        Intent intent = waitForStarted();
        assertEquals(OutCallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(phone, intent.getStringExtra("phone"));
        OutCallActivity call = (OutCallActivity) startIntent(intent);
        // The call screen starts with the waiting message; a different text means the server's
        // answer has been shown.
        waitFor(() -> !text(call, R.id.call_state).equals("正在呼叫，请稍候…"));
        // The called number must also reach the last call3 request.
        assertEquals(phone, server.last("/Voip/call3").p("called"));
        return call;
    }

    private static View row(ListView list, int position) {
        // Builds the row straight from the adapter, so it works whether or not the list has laid
        // out that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void dialTypedNumberCallsBack() throws Exception {
        DialerFragment f = dialTab();
        // Logged out, the call key only shows the register-first toast and places no call.
        UserConfig.instance().isLogin = false;
        press(f, "13800138000");
        view(f, R.id.dialer_call).performClick();
        assertEquals("尚未注册绑定!请先注册绑定之后,再次拨打!", toast());
        UserConfig.instance().isLogin = true;
        // Five deletes turn the 11 typed digits into 138001, and "+" is appended, as the next
        // assertion shows.
        press(f, "del", "del", "del", "del", "del", "+");
        assertEquals("138001+", ((TextView) view(f, R.id.dialerText)).getText().toString());
        press(f, "del");
        // Removing the "+" leaves six digits, which the tab rejects with the format-error toast.
        view(f, R.id.dialer_call).performClick();
        assertEquals("输入的号码格式错误!", toast());
        ((EditText) view(f, R.id.dialerText)).setText("88886666");
        view(f, R.id.dialer_call).performClick();
        assertEquals("号码错误,固定电话需添加区号方可拨打,请重新输入!", toast());

        ((EditText) view(f, R.id.dialerText)).setText("");
        // a stored ring sound whose file can't be played is skipped
        UserConfig.instance().sound = "http://203.0.113.10/sound/ring.mp3";
        // A three-byte file stands where the ring sound is expected; the call must still proceed
        // and leave the audio mode at MODE_NORMAL.
        File ring = new File(Environment.getExternalStorageDirectory(), "data/ring.mp3");
        ring.getParentFile().mkdirs();
        Files.write(ring.toPath(), new byte[]{1, 2, 3});
        press(f, "13800138000");
        view(f, R.id.dialer_call).performClick();
        // The typed number is cleared as soon as the call key is pressed.
        assertEquals("", ((TextView) view(f, R.id.dialerText)).getText().toString());
        // A typed number carries no contact name, so the extra is null.
        OutCallActivity call = callPlaced(null, "13800138000");
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getMode());
        // The bind check is asked before the call request.
        assertNotNull(server.last("/Usertxb/checkUserWx"));
        ApiServer.Req req = server.last("/Voip/call3");
        assertEquals("13800000001", req.p("caller"));
        // The coordinates come from the location set in @Before, compared to within 0.001.
        assertEquals(23.1291, Double.parseDouble(req.p("lat")), 0.001);
        assertEquals(113.2644, Double.parseDouble(req.p("lnt")), 0.001);
        assertEquals("13800138000", text(call, R.id.call_num));
        assertEquals("呼叫成功，请注意接听来电", text(call, R.id.call_state));
        // The server records one call-log row for the called number on success.
        assertEquals(1, server.find("calllog", "called", "13800138000").size());
    }

    @Test
    public void directDialHandsTheNumberToThePhonesDialler() throws Exception {
        // Checking the first option in CallSetActivity switches the tab to direct dialing, so the
        // call key hands the number to the system dialler and no call3 request is sent.
        click(start(CallSetActivity.class), R.id.checked_1);
        DialerFragment f = dialTab();
        press(f, "13800138000");
        view(f, R.id.dialer_call).performClick();
        Intent dial = waitForStarted();
        // Action and data are joined so that one assertion checks both the ACTION_DIAL action and
        // the tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:13800138000", dial.getAction() + " " + dial.getDataString());
        assertEquals(null, server.last("/Voip/call3"));
    }

    @Test
    public void dialPadMatchesContactsAndCallsOne() throws Exception {
        DialerFragment f = dialTab();
        // No seeded number contains 97, so the single match comes from a contact's name rather
        // than its digits.
        press(f, "9", "7");
        ListView matches = (ListView) view(f, R.id.dialerList);
        // While digits are typed, the match list replaces the call history.
        assertEquals(View.VISIBLE, matches.getVisibility());
        assertEquals(View.GONE, view(f, R.id.historyList).getVisibility());
        assertEquals(1, matches.getAdapter().getCount());
        assertEquals("张三 | 13912345678 |", screenText(row(matches, 0)));
        // After two deletes, 135 is a prefix of only one seeded number, so that contact becomes
        // the first match.
        press(f, "del", "del", "1", "3", "5");
        assertEquals("王芳 | 13500001111 |", screenText(row(matches, 0)));
        // Tapping a match places the call with that contact's name and number.
        matches.performItemClick(null, 0, 0);
        callPlaced("王芳", "13500001111");
    }

    @Test
    public void contactsListSearchAndCallFromDetail() throws Exception {
        DialerFragment f = dialTab();
        view(f, R.id.sel_phone_list).performClick();
        assertEquals(View.VISIBLE, view(f, R.id.contacts_list_tab).getVisibility());
        ListView list = (ListView) view(f, R.id.contactsList);
        // Row 0 is the search header, followed by the four contacts ordered by their index letter.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("A | ce | Alice | 18600002222 |", screenText(row(list, 1)));
        assertEquals("Z | 张三 | 张三 | 13912345678 |", screenText(row(list, 4)));
        // the letter index: A scrolls Alice's row (after the search header) to the top
        View abc = view(f, R.id.contacts_abc);
        // Idling lets layout give the letter bar its height before the band is computed.
        idleFor(50);
        // The bar's height is split into 27 bands, rounded up; a touch at 1.5 bands lands in the
        // middle of the second band, which should bring the first A row (position 1) to the top.
        float band = (float) Math.ceil(abc.getHeight() / 27.0);
        abc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 1.5f, 0));
        idleFor(50);
        assertEquals(1, list.getFirstVisiblePosition());

        ((EditText) view(f, R.id.contacts_search)).setText("wf");
        // The search leaves the header and the one contact with two numbers.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is that contact; its detail lists both numbers, and tapping the second one
        // calls the landline.
        list.performItemClick(null, 1, 1);
        Activity detail = startIntent(waitForStarted());
        assertEquals("王芳", text(detail, R.id.contact_name));
        ListView numbers = (ListView) detail.findViewById(R.id.contact_phone);
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        callPlaced("王芳", "02088886666");
    }

    @Test
    public void callLogGroupedSwipeDeletesRowOpensDetail() throws Exception {
        DialerFragment f = dialTab();
        ListView list = (ListView) view(f, R.id.historyList);
        // Four calls group into three rows by number; the first row carries the count 2.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(screenText(row(list, 0)).startsWith("张三 (2) | 13912345678 |"));
        assertTrue(screenText(row(list, 1)).startsWith("18900001234 (1) | 18900001234 |"));
        // Idling lays out the list so getChildAt returns real rows with positions.
        idleFor(50);
        ViewGroup second = (ViewGroup) list.getChildAt(1);
        // All touch events share this y, the middle of the second row, so the drag stays inside
        // that row.
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 250 to 20 with one timestamp, ending in ACTION_UP; it should
        // slide the row so that its hidden action area shows (scrollX > 0).
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        assertTrue(second.getScrollX() > 0);
        ((ViewGroup) second.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, device.db.query("calls", null, "number='18900001234'", null, null, null, null).getCount());

        // After the deletion, row 1 is the missed landline call; its detail shows the number as
        // the title and offers to add a contact.
        row(list, 1).findViewById(R.id.history_info).performClick();
        Activity detail = startIntent(waitForStarted());
        assertEquals("02088886666", text(detail, R.id.detail_name));
        assertEquals(1, ((ListView) detail.findViewById(R.id.detailList)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_contact).getVisibility());
        click(detail, R.id.add_new_contact);
        // Adding a contact starts ACTION_INSERT with the number in the phone extra.
        Intent add = nextStarted();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("02088886666", add.getStringExtra("phone"));
        click(detail, R.id.detail_call);
        // Calling from this detail passes the number as both name and phone.
        callPlaced("02088886666", "02088886666");
    }

    @Test
    public void familyNumbersPickedSavedAndCalled() throws Exception {
        DialerFragment f = dialTab();
        view(f, R.id.sel_phone_list).performClick();
        ListView family = (ListView) view(f, R.id.num_sel_list);
        // The family list first holds the one number the server already has for this user.
        waitFor(() -> family.getAdapter().getCount() == 1);
        assertEquals("妈妈 | 13611112222 | 拨打 |", screenText(row(family, 0)));

        view(f, R.id.tx_add).performClick();
        // The add button starts the picker for a result; nextStarted drops that same start from
        // the plain started queue so later checks don't see it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        nextStarted();
        Activity a = startIntent(pick);
        // The picker opens with one number already chosen, shown in the done button's count.
        waitFor(() -> text(a, R.id.tx_recharge_log).equals("完成(1)"));
        ListView contacts = (ListView) a.findViewById(R.id.contactsList);
        // Three adds on top of the existing one: two fit and the third hits the limit toast,
        // leaving the count at three.
        for (int position : new int[]{3, 0, 1}) {
            row(contacts, position).findViewById(R.id.add).performClick();
        }
        assertEquals("添加的联系人数已达上限...", toast());
        assertEquals("完成(3)", text(a, R.id.tx_recharge_log));
        // Done saves the three numbers to the server, finishes the picker and shows the success
        // toast.
        click(a, R.id.tx_recharge_log);
        waitFor(a::isFinishing);
        assertEquals("亲情号码设置成功", toast());
        assertEquals(3, server.find("friends", "owner", "13800000001").size());

        // Delivering the picker's result to the main screen makes the tab reload its family list,
        // even though the result is RESULT_CANCELED.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        waitFor(() -> family.getAdapter().getCount() == 3);
        // Row order isn't fixed, so the row is found by its leading name.
        for (int i = 0; i < 3; i++) {
            View friend = row(family, i);
            if (screenText(friend).startsWith("张三")) {
                friend.findViewById(R.id.lin_call).performClick();
            }
        }
        callPlaced("张三", "13912345678");
    }

    @Test
    public void bannerShortcutsAndNetworkBar() throws Exception {
        DialerFragment f = dialTab();
        ViewPager pager = (ViewPager) view(f, R.id.viewpager);
        // The dial-tab banner shows the one ad the server returns.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // The same ad response also sets App.imgAdUrl to the ad's call-screen image, separate from
        // the dial image the page shows.
        assertEquals("http://203.0.113.10/Uploads/ad/a1_call.png", App.imgAdUrl);
        idleFor(50);
        ImageFragment first = (ImageFragment) f.getChildFragmentManager().getFragments().get(0);
        assertEquals("http://203.0.113.10/Uploads/ad/a1_dial.png", first.getArguments().getString("img_url"));
        first.getView().findViewById(R.id.img_view).performClick();
        Intent web = nextStarted();
        assertEquals("http://m.youqisheng.example/activity/recharge", web.getStringExtra("url"));

        // Each pair is a view id name, resolved with getIdentifier, and the simple class name of
        // the screen it should start.
        String[][] shortcuts = {{"balance", "BalanceActivity"}, {"center_msg", "RechargeActivity"}, {"tv_banner", "MyMessageActivity"}};
        for (String[] s : shortcuts) {
            view(f, main.getResources().getIdentifier(s[0], "id", main.getPackageName())).performClick();
            assertTrue(nextStarted().getComponent().getClassName().endsWith(s[1]));
        }

        // A connectivity broadcast with EXTRA_NO_CONNECTIVITY set shows the bar; the later one
        // without the extra hides it, and each idle lets the receiver run.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idleFor(50);
        assertEquals(View.VISIBLE, view(f, R.id.network_state).getVisibility());
        view(f, R.id.network_state).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("NetWorkActivity"));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(50);
        assertEquals(View.GONE, view(f, R.id.network_state).getVisibility());
    }

    @Test
    public void unboundOrUncreditedCallerIsRefused() throws Exception {
        // Logs in again as a user with no bound account and no balance, replacing the @Before
        // login.
        loginAs("13800000002", "qwe456", "10002");
        // With lat and lnt already stored, the tab skips the location request for this call.
        UserConfig.instance().lat = 23.1291f; // located before: the dial tab does not ask for the location
        UserConfig.instance().lnt = 113.2644f;
        DialerFragment f = dialTab();
        press(f, "13912345678");
        view(f, R.id.dialer_call).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "拨打电话前请先绑定微信".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.call_msg)).getText().toString()));
        // WeChat's sign-in answers through the app's WX_LOGIN broadcast
        app().sendBroadcast(new Intent("WX_LOGIN").putExtra("openid", "o_yqs_wx_10002"));
        // The bind succeeds once the broadcast's openid has been saved on the server user.
        waitFor(() -> "绑定成功".equals(toast()));
        assertEquals("o_yqs_wx_10002", ApiServer.str(server.first("users", "phone", "13800000002"), "openid"));

        // bound and located, the call goes on
        OutCallActivity call = callPlaced(null, "13912345678");
        // The call proceeds, but the server refuses it for lack of balance, and no call-log row is
        // written for this caller.
        assertEquals("呼叫失败\n余额不足，请充值后再拨打", text(call, R.id.call_state));
        assertTrue(server.find("calllog", "caller", "13800000002").isEmpty());
    }
}
