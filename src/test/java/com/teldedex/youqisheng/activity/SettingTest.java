/*
 * Tests the settings hub and the account screens it opens by tapping views, then checking toasts,
 * started intents, dialogs and the server's table rows. Most tests log in the seed user first. The
 * settings helper clears the recorded requests before each start so its wait for updateApp only
 * sees that start's call. The update and password tests go from UI taps to server state and back,
 * waiting on the main looper wherever the app's work is asynchronous.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.ApiServer.str;

/** The settings hub and the account screens it opens. */
public class SettingTest extends AppTest {

    /**
     * The hub is opened as the logged-in seed user, so the login comes before the start.
     */
    private SettingActivity settings() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        // The update test starts the hub twice, so clearing first stops waitForCall from matching
        // an updateApp request left by an earlier start.
        server.requests.clear();
        SettingActivity s = start(SettingActivity.class);
        waitForCall("updateApp");
        return s;
    }

    @Test
    public void hubShowsVersionAndCacheAndOpensEachRow() throws Exception {
        // A 3000-byte file makes the cache size nonzero, so the label shows a K value before
        // cleaning and an empty text after it.
        File junk = new File(app().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[3000]);
        SettingActivity s = settings();
        assertEquals("1.0", text(s, R.id.setting_version));
        assertTrue(text(s, R.id.tx_cache).endsWith(" K"));
        click(s, R.id.setting_cath);
        assertEquals("缓存已清理", toast());
        assertEquals("", text(s, R.id.tx_cache));
        assertFalse(junk.exists());

        // With no hotline configured the tap only toasts; once the shared UserConfig has a
        // hotline, the same tap starts a dial intent with that number.
        click(s, R.id.setting_hotline);
        assertEquals("暂无客服热线", toast());
        UserConfig.instance().hotline = "4008001234";
        click(s, R.id.setting_hotline);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // rows and screens are paired by index, so the i-th row must open the i-th class and both
        // arrays need the same length and order.
        int[] rows = {R.id.setting_recommend, R.id.setting_retake, R.id.setting_help, R.id.setting_callset,
                R.id.setting_about, R.id.rel_user_msg, R.id.rel_quest_online};
        Class<?>[] screens = {RecommendActivity.class, RetakePwdActivity.class, HelpActivity.class, CallSetActivity.class,
                AboutActivity.class, SelectIconActivity.class, YiJianActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClosesMainAndTheNextStartAsksToLogIn() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        MainActivity main = start(MainActivity.class);
        // Main is started first so it is still open when Setting logs out, and both must finish.
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_setting_exit);
        assertTrue(main.isFinishing());
        assertTrue(s.isFinishing());
        assertFalse(UserConfig.instance().isLogin);
        assertEquals("", UserConfig.instance().phone);
        // Each call removes one recorded start, so looping until null leaves only what the new
        // MainActivity starts for the check below.
        while (nextStarted() != null) {
            // what the screens opened before
        }
        // Reloads the config through getUserConfig before starting Main, so the login check runs
        // on the reloaded values and not only on the fields changed in memory.
        UserConfig.instance().getUserConfig(app());
        start(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A server version of 1.0 equals the app's own 1.0, so the badge stays hidden and the tap
        // toasts instead of asking.
        server.first("app_versions", "model", "android").addProperty("version", "1.0");
        SettingActivity s = settings();
        assertEquals(View.GONE, s.findViewById(R.id.setting_up_info).getVisibility());
        click(s, R.id.setting_update);
        assertEquals("已经是最新版本！", toast());

        // Raising the server row to 1.1 and starting a fresh hub shows the badge and turns the tap
        // into a download prompt.
        server.first("app_versions", "model", "android").addProperty("version", "1.1");
        s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting_up_info).getVisibility());
        click(s, R.id.setting_update);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本 1.0，是否下载更新？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected package is the base64 data of the upload row at that path, and the
        // installer intent's content must match it byte for byte.
        byte[] apk = Base64.getDecoder().decode(str(server.first("uploads", "path", "/Uploads/app/youqisheng-1.1.apk"), "data"));
        assertArrayEquals(apk, read(app().getContentResolver().openInputStream(install.getData())));
    }

    @Test
    public void changePasswordNeedsOldPasswordRuleAndSmsCode() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        RetakePwdActivity p = start(RetakePwdActivity.class);
        // The checks run in a fixed order: the old password first, then the new password rule,
        // then the empty code. Each one stops the submit with its own toast.
        type(p, R.id.et_old_pwd, "abc124");
        click(p, R.id.retake_commit);
        assertEquals("原密码错误", toast());
        type(p, R.id.et_old_pwd, "abc123");
        // new-pw fails the rule because of the hyphen, while newpw7 is six letters and digits and
        // passes.
        type(p, R.id.et_new_pwd, "new-pw");
        click(p, R.id.retake_commit);
        assertEquals("请输入6-15位数字或者字母的密码", toast());
        type(p, R.id.et_new_pwd, "newpw7");
        click(p, R.id.retake_commit);
        assertEquals("验证码不能为空", toast());

        click(p, R.id.get_yzm_key);
        waitFor(() -> "验证码已发送".equals(toast()));
        String code = server.smsCodes.get("13800000001");
        // Picks a code that surely differs from the real one: 111111 if the server sent 000000,
        // and 000000 otherwise.
        type(p, R.id.et_new_yzm, "000000".equals(code) ? "111111" : "000000");
        click(p, R.id.retake_commit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the wrong code the stored password must still be abc123.
        assertEquals("abc123", str(server.first("users", "phone", "13800000001"), "pwd"));

        type(p, R.id.et_new_yzm, code);
        click(p, R.id.retake_commit);
        waitFor(() -> "newpw7".equals(str(server.first("users", "phone", "13800000001"), "pwd")));
        // Gives the success dialog time to appear after the server write that the wait above saw.
        idleFor(150);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改密码成功，您的密码是：newpw7请牢记!", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles 400 ms so that the screen's finish, which follows the OK button, can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(p.isFinishing());

        // Logging in with newpw7 shows that the change reached the account the login checks.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "newpw7");
        click(login, R.id.login_commit);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("登录成功", toast());
    }

    @Test
    public void helpListsQuestionsThatExpandOnTap() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        HelpActivity h = start(HelpActivity.class);
        waitForCall("help");
        ExpandableListView list = h.findViewById(R.id.help_center);
        // There must be one group for each help row on the server.
        assertEquals(server.find("help").size(), list.getExpandableListAdapter().getGroupCount());
        String first = str(server.find("help").get(0), "title");
        String answer = str(server.find("help").get(0), "content");
        assertTrue(screenText(list).startsWith(first));
        // Groups start collapsed, so the answer text is absent until the tap.
        assertFalse(screenText(list).contains(answer));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Lets the expansion settle before the list is read again.
        idleFor(50);
        assertTrue(list.isGroupExpanded(0));
        assertTrue(screenText(list).startsWith(first + " | " + answer));
    }

    @Test
    public void recommendSendsTheInviteBySms() throws Exception {
        // There is no login here; the invite text is a string resource followed by the invite
        // link.
        RecommendActivity r = start(RecommendActivity.class);
        String invite = app().getString(R.string.recommend_info) + "http://agent.example/invite/";
        assertEquals(invite, text(r, R.id.recommend_content));
        click(r, R.id.recommend_commit);
        assertEquals(View.VISIBLE, r.findViewById(R.id.recommend_2).getVisibility());
        type(r, R.id.recommend_phone, "13912345678");
        click(r, R.id.recommend_commit2);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(invite, sms.getStringExtra("sms_body"));
        assertEquals("13912345678", sms.getStringExtra("address"));
    }

    @Test
    public void aboutShowsVersionAndTextAndFeedbackIsKept() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        AboutActivity a = start(AboutActivity.class);
        waitForCall("aboutUs");
        assertEquals("优企省 V1.0", text(a, R.id.tx_version));
        assertEquals(str(server.first("about_us"), "content"), text(a, R.id.tx_about));

        YiJianActivity y = start(YiJianActivity.class);
        click(y, R.id.tv_commit);
        assertEquals("请输入您的意见", toast());
        // An empty submit toasts and sends no feedBack request.
        assertNull(server.last("feedBack"));
        // The text mixes a space and an ampersand, which shows it is stored verbatim in the
        // feedback row.
        String words = "希望增加 京东订单的返利提醒&到账通知";
        type(y, R.id.ed_content, words);
        click(y, R.id.tv_commit);
        waitFor(y::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertNotNull(server.first("feedback", "phone", "13800000001", "contents", words));
    }

    @Test
    public void newNicknameAndAvatarReachTheServerAndShow() throws Exception {
        loginAs("13800000001", "abc123", "10001");
        SelectIconActivity si = start(SelectIconActivity.class);
        assertEquals("未设置", text(si, R.id.tx_name));
        click(si, R.id.rel_name);
        Intent edit = nextStarted();
        // The name editor is started from the captured intent, and its result is handed back to
        // SelectIconActivity by hand, as the system would do on return.
        SelectNameActivity n = (SelectNameActivity) startIntent(edit);
        type(n, R.id.ed_tx, "明明 同学");
        click(n, R.id.finish);
        shadowOf(si).receiveResult(edit, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        waitForCall("uploadUserInfo");
        assertEquals("明明 同学", text(si, R.id.tx_name));
        assertEquals("明明 同学", str(server.first("users", "phone", "13800000001"), "nickname"));
        assertEquals("明明 同学", UserConfig.instance().nickname_l);
        // SelectIconActivity sets its own result code to 2 after the name change.
        assertEquals(2, shadowOf(si).getResultCode());

        click(si, R.id.rel_icon);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app().getFilesDir(), "me.png");
        // Real image bytes for the picked file are taken from the server's second upload row.
        byte[] bytes = Base64.getDecoder().decode(str(server.find("uploads").get(1), "data"));
        Files.write(picture.toPath(), bytes);
        shadowOf(si).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar upload is done when user_icon_l is filled; the path of the stored icon URL
        // must lead to an upload row that holds the picked bytes.
        waitFor(() -> !UserConfig.instance().user_icon_l.isEmpty());
        String icon = str(server.first("users", "phone", "13800000001"), "icon");
        assertEquals(icon, UserConfig.instance().user_icon_l);
        assertArrayEquals(bytes, Base64.getDecoder().decode(str(server.first("uploads", "path", Uri.parse(icon).getPath()), "data")));
    }

    /**
     * Copies the whole stream in 4096-byte chunks and stops when read returns -1 at the end of the
     * stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
