/*
 * Tests that logging in starts ContacterSyncService and that each run of the service fetches
 * /Ad/getNews. A notice it has not seen before is posted as a notification that opens
 * MyMessageActivity, and it is saved in the dbutil inbox. A second run that fetches the same
 * notice posts nothing and adds nothing to the inbox.
 */
package com.teldedex.youqisheng.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;
import com.teldedex.youqisheng.xiaoxi.dbutil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server notice that the sync service fetches. */
public class NoticeTest extends AppTest {

    private void syncServiceRuns() throws Exception {
        Robolectric.buildService(ContacterSyncService.class).create();
        // Runs the main looper five seconds ahead, so that the service's delayed work starts
        // before the test waits for the request.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForCall("/Ad/getNews");
    }

    @Test
    public void newNoticeIsNotifiedOnceAndKeptInInbox() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        // Login itself must start the sync service. The service is then built by hand, because
        // Robolectric only records the start.
        assertEquals(ContacterSyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        syncServiceRuns();
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("元旦话费优惠", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("1月1日至3日回拨通话每分钟0.08元，欢迎使用。", shadowOf(shown.get(0)).getContentText());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());
        List<XiaoXi> inbox = new dbutil(app()).find();
        assertEquals(1, inbox.size());
        assertEquals("元旦话费优惠", inbox.get(0).title);

        // Notifications and recorded requests are cleared, so the second run is judged only on
        // what it adds itself.
        nm.cancelAll();
        server.requests.clear();
        syncServiceRuns();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(1, new dbutil(app()).find().size());
    }
}
