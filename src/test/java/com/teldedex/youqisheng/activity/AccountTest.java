/*
 * Drives the login screen and the register and password-recovery screens it opens, clicking real
 * views and checking toasts, started intents, saved preferences and the rows the test server
 * records. Each flow starts LoginActivity, follows the intent its button started, and launches
 * that screen through a kept controller when the test must move it through its lifecycle. Checks
 * made on the screen are tested before any request, with the server's log for that path still
 * empty. The SMS flows send a code, read it back from the server's smsCodes map, and try a wrong
 * code first to show the refusal path.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and recover the password from the login screen. */
public class AccountTest extends AppTest {

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_registerpro);
        // The click only records the intent; startIntent builds the activity it names so the web
        // view's loaded URL can be read.
        WebActivity web = (WebActivity) startIntent(nextStarted());
        assertEquals("http://203.0.113.10/Public/admin/reg_protocol/1.html",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logInSavesTheSessionAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.login_commit);
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", toast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app())
                .getBoolean(app().getString(R.string.icallstorage_login), false));
        // No uid was typed, so 10001 comes from the server's login answer for this phone.
        assertEquals("10001", UserConfig.instance().uid);
    }

    @Test
    public void logInIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_commit);
        assertEquals("请输入正确的手机号码", toast());
        type(login, R.id.edit_phone, "13800000001");
        click(login, R.id.login_commit);
        assertEquals("请输入密码", toast());
        // Both empty-field checks happen on the screen, so no userLogin request has reached the
        // server yet.
        assertNull(server.last("userLogin"));

        type(login, R.id.edit_password, "wrong1");
        click(login, R.id.login_commit);
        // The wrong password is refused by the server, so its toast arrives only after the answer
        // is delivered and has to be waited for.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserConfig.instance().isLogin);
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_register);
        // launch keeps the controller so readTheMessageAndComeBack can pause, stop and resume this
        // screen.
        ActivityController<RegisterActivity> c = launch(RegisterActivity.class, nextStarted());
        RegisterActivity reg = c.get();
        waitForCall("inviteCodeStatus");
        // The invite-code field is shown only after the inviteCodeStatus answer has been
        // delivered.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.register_uid).getVisibility());

        type(reg, R.id.edit_phone, "13900000009");
        // the code that the inviter's invite page shows (the stand-in's uid_encode)
        type(reg, R.id.edit_uid, com.teldedex.youqisheng.tools.MD5.toMD5("uid10001").substring(0, 16));
        click(reg, R.id.register_key);
        waitFor(() -> "验证码已发送".equals(toast()));
        readTheMessageAndComeBack(c);
        assertEquals("获取验证码", text(reg, R.id.register_key));
        type(reg, R.id.edit_key, "000000");
        click(reg, R.id.login_next);
        // The second step opens without checking the code; the server checks it only at
        // register_commit.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.relative_input2).getVisibility());
        type(reg, R.id.edit_passworld, "pass12");
        type(reg, R.id.edit_repassworld, "pass13");
        click(reg, R.id.register_commit);
        // Mismatched passwords are caught on the screen before any request is sent.
        assertEquals("密码必须一致", toast());
        type(reg, R.id.edit_repassworld, "pass12");
        click(reg, R.id.register_commit);
        waitFor(() -> "验证码错误".equals(toast()));
        // Refused by the code check, so no user row with this phone was created.
        assertNull(server.first("users", "phone", "13900000009"));

        type(reg, R.id.edit_key, server.smsCodes.get("13900000009"));
        click(reg, R.id.login_next);
        click(reg, R.id.register_commit);
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // parent_uid 10001 shows the typed invite code was matched to the inviting user.
        assertNotNull(server.first("users", "phone", "13900000009", "pwd", "pass12", "parent_uid", "10001"));
        assertTrue(UserConfig.instance().isLogin);
    }

    @Test
    public void recoverPasswordShowsItForTheRightCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_miss);
        ActivityController<ForgetActivity> c = launch(ForgetActivity.class, nextStarted());
        ForgetActivity forget = c.get();
        type(forget, R.id.edit_phone, "13800000001");
        click(forget, R.id.login_code);
        waitFor(() -> "验证码已发送".equals(toast()));
        readTheMessageAndComeBack(c);
        assertEquals("获取验证码", text(forget, R.id.login_code));
        assertTrue(forget.findViewById(R.id.login_code).isClickable());

        // Picks a code that differs from the one sent: if the server sent 111111 the test types
        // 222222, otherwise 111111.
        type(forget, R.id.edit_code, "111111".equals(server.smsCodes.get("13800000001")) ? "222222" : "111111");
        click(forget, R.id.login_new);
        waitForCall("findPwd");
        // The findPwd answer has been delivered, yet no toast reveals the password.
        assertFalse(toast().contains("abc123"));

        type(forget, R.id.edit_code, server.smsCodes.get("13800000001"));
        click(forget, R.id.login_new);
        waitFor(() -> "你的密码是：abc123".equals(toast()));
    }

    /** The user leaves the screen for the text message, comes back, and the countdown runs out. */
    private static void readTheMessageAndComeBack(ActivityController<?> c) {
        // Walks the screen through leaving and returning, as the system does, before the countdown
        // is run down.
        c.pause().stop().restart().start().resume();
        // Advances the main looper's clock by 120 seconds so the resend countdown finishes and the
        // button's text and clickability come back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
    }
}
