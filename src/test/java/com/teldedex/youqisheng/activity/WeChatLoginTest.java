/*
 * Logs in through WeChat. The wechat.account system property chooses which account answers the
 * tap, and the answer arrives as an intent for WXEntryActivity, which the test starts itself. The
 * three tests cover an account already bound to a user, one that must be bound with a phone and
 * password, and one that WeChat refuses. The property is cleared after each test so it cannot leak
 * into other tests.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.ApiServer.str;

/** Log in with WeChat: WeChat answers with a code, WXEntryActivity trades it for the WeChat user. */
public class WeChatLoginTest extends AppTest {

    @After
    public void signOutOfWeChat() {
        System.clearProperty("wechat.account");
    }

    /** Taps WeChat on the login screen as the WeChat account and lets WeChat's answer arrive. */
    private LoginActivity signInAs(String account) throws Exception {
        // Must be set before the tap, because WeChat's answer is produced when it is asked.
        System.setProperty("wechat.account", account);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.rel_wx);
        // Robolectric only records started intents, so the test starts WXEntryActivity itself and
        // waits for it to finish handling the code.
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = startIntent(answer);
        waitFor(entry::isFinishing);
        return login;
    }

    @Test
    public void boundWeChatUserIsLoggedIn() throws Exception {
        signInAs("wxid_xiaoming88");
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        UserConfig config = UserConfig.instance();
        assertTrue(config.isLogin && config.isWXLogin);
        // The bound account maps to user 10001, and the WeChat nickname and picture become the
        // local profile.
        assertEquals("10001", config.uid);
        assertEquals("13800000001", config.phone);
        assertEquals("小明同学", config.nickname_l);
        assertEquals("http://img.example/wx/xiaoming88.png", config.user_icon_l);
    }

    @Test
    public void unboundWeChatUserBindsAnAccount() throws Exception {
        signInAs("wxid_zhanghua");
        Intent next = waitForStarted();
        assertEquals("该微信未绑定账号，请注册或绑定已有账号", toast());
        // An unbound account is sent to registration, where the bind link must be visible.
        RegisterActivity reg = (RegisterActivity) startIntent(next);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tx_bind_account).getVisibility());
        click(reg, R.id.tx_bind_account);
        Bind_Code_Activity bind = (Bind_Code_Activity) startIntent(nextStarted());
        type(bind, R.id.edit_phone, "13800000002");
        type(bind, R.id.edit_password, "qwe457");
        click(bind, R.id.login_commit);
        // A wrong password must not bind, so the openid stays empty.
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals("", str(server.first("users", "phone", "13800000002"), "openid"));

        type(bind, R.id.edit_password, "qwe456");
        click(bind, R.id.login_commit);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // After the right password the user row holds the WeChat openid and unionid.
        assertEquals("o_yqs_wx_30001", str(server.first("users", "phone", "13800000002"), "openid"));
        assertEquals("un_yqs_30001", str(server.first("users", "phone", "13800000002"), "unionid"));
        assertEquals("10002", UserConfig.instance().uid);
        assertTrue(UserConfig.instance().isLogin);
    }

    @Test
    public void unknownWeChatAccountIsRefused() throws Exception {
        LoginActivity login = signInAs("wxid_nobody");
        assertEquals("微信授权失败", toast());
        assertFalse(UserConfig.instance().isLogin);
        // A refused authorization stores no token and leaves the login screen open.
        assertTrue(server.find("wx_tokens").isEmpty());
        assertFalse(login.isFinishing());
    }
}
