/*
 * Seeds the local message store through `dbutil` and checks that `MyMessageActivity` lists the
 * messages, opens `MessageDetailActivity` for a row and clears everything with `tx_del`. Clearing
 * also sends a broadcast with the action `No_Title`. A second test checks that the offline help
 * screen opens the system wireless settings.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;
import com.teldedex.youqisheng.xiaoxi.dbutil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message inbox, and the offline help screen of the dial tab. */
public class InboxTest extends AppTest {

    @Test
    public void inboxShowsOpensAndDeletesMessages() throws Exception {
        dbutil db = new dbutil(app());
        db.save(new XiaoXi("系统维护通知", "今晚 23:00 至 24:00 系统维护，期间暂停回拨。", "1796860800"));
        db.save(new XiaoXi("充值优惠", "本周充值 100 元送 10 元话费。", "1797000000000"));
        MyMessageActivity a = start(MyMessageActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Row 0 is the second message saved. Its expected time is formatted from 1797000000000
        // read as milliseconds, with a dash between date and time.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(1797000000000L);
        assertEquals("充值优惠 | 本周充值 100 元送 10 元话费。 | " + time + " |",
                screenText(list.getAdapter().getView(0, null, list)));

        // Clicking row 0 records the detail intent, and `startIntent` launches it to read the
        // title, body and time.
        list.performItemClick(null, 0, 0);
        MessageDetailActivity detail = (MessageDetailActivity) startIntent(nextStarted());
        assertEquals("充值优惠", text(detail, R.id.title));
        assertEquals("本周充值 100 元送 10 元话费。", text(detail, R.id.msg));
        // The detail screen formats the same instant with a space instead of the dash between date
        // and time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1797000000000L), text(detail, R.id.time));

        click(a, R.id.tx_del);
        // Deleting empties both the adapter and the database. The last broadcast the app sent must
        // carry the action `No_Title`.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(db.find().isEmpty());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("No_Title", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void offlineHelpOpensNetworkSettings() {
        NetWorkActivity a = start(NetWorkActivity.class);
        assertTrue(screenText(a.getWindow().getDecorView()).contains("当前网络不可用"));
        click(a, R.id.tx_set_network);
        // The help screen's button starts the wireless settings action, which is read back from
        // the recorded intent.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
    }
}
