/*
 * Covers the merchant/agent console: logging in as either role, the hub each role sees, the
 * screens its grid opens, and logging out. visitConsole() reads the stored console config and
 * picks the hub or the login just as the mine tab would, so tests see the effect of saved login
 * state. logIn() goes through the real login screen and starts the hub intent it produces.
 * UserConfig's shared instance carries the login between screens, and the assertions read it
 * directly.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant/agent console: its login, its hub and logging out of it. */
public class ConsoleTest extends AppTest {

    /** Opens the console as the mine tab does: the hub when logged in, else the login. */
    private Activity visitConsole() throws Exception {
        // The config is loaded before SJisLogin is read, so the choice follows what earlier steps
        // stored.
        UserConfig.instance().getSJConfig(app());
        Class<? extends Activity> next = UserConfig.instance().SJisLogin ? SjDl_Activity.class : Shangjia_LoginActivity.class;
        return startIntent(new Intent(app(), next));
    }

    /** Logs in on the login screen and opens the hub it starts. */
    private SjDl_Activity logIn(boolean agent, String name, String pwd) throws Exception {
        Shangjia_LoginActivity login = start(Shangjia_LoginActivity.class);
        if (agent) {
            click(login, R.id.rb_dl);
        }
        type(login, R.id.edit_name, name);
        type(login, R.id.edit_pwd, pwd);
        click(login, R.id.login_commit);
        // Login starts the hub and finishes itself; the hub only runs once this test starts the
        // intent it produced.
        Intent hub = waitForStarted();
        assertTrue(login.isFinishing());
        return (SjDl_Activity) startIntent(hub);
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Waits until Picasso has put the picture at the path into the hub's avatar (the clock must move for it). */
    private void assertAvatar(Activity hub, String path) throws Exception {
        ImageView icon = hub.findViewById(R.id.img_icon);
        // Picasso delivers the image after main-looper work, so the clock moves 50 ms per poll; a
        // PicassoDrawable in the view is what Picasso sets once it has the image.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return icon.getDrawable() != null && icon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The stub server must also have had a request for that exact path, so the image came from
        // it and not from a cache.
        assertTrue(server.last(path) != null);
    }

    @Test
    public void merchantAndAgentLogInToTheirHub() throws Exception {
        // the hubs fetch their pictures, not what an earlier test left in Picasso's memory
        com.squareup.picasso.Picasso.with(app()).invalidate("http://203.0.113.10/Uploads/trader/2/logo.png");
        com.squareup.picasso.Picasso.with(app()).invalidate("http://203.0.113.10/Uploads/agent/1/avatar.png");
        // A wrong password gives a toast, starts no screen and leaves SJisLogin false.
        Shangjia_LoginActivity login = (Shangjia_LoginActivity) visitConsole();
        type(login, R.id.edit_name, "shop02");
        type(login, R.id.edit_pwd, "shop123");
        click(login, R.id.login_commit);
        waitForToast("密码错误");
        assertNull(nextStarted());
        assertFalse(UserConfig.instance().SJisLogin);

        SjDl_Activity shop = logIn(false, "shop02", "shop456");
        UserConfig c = UserConfig.instance();
        assertEquals("2", c.SJtrader_id);
        // SJpwd holds the password that worked, not the refused one typed before it.
        assertEquals("shop456", c.SJpwd);
        assertFalse(c.IsDL);
        waitFor(() -> text(shop, R.id.tx_num).equals("420元"));
        assertEquals("商家中心", text(shop, R.id.tx_title));
        assertEquals("鲜果超市", text(shop, R.id.tx_user_niname));
        assertEquals("商家", text(shop, R.id.tx_user_liv));
        assertAvatar(shop, "/Uploads/trader/2/logo.png");

        // The agent login writes to the same instance c, turning IsDL on and replacing the trader
        // id with the agent's 1.
        SjDl_Activity agent = logIn(true, "agent01", "agent123");
        assertTrue(c.IsDL);
        assertEquals("1", c.SJtrader_id);
        waitFor(() -> text(agent, R.id.tx_num).equals("1260元"));
        assertEquals("代理中心", text(agent, R.id.tx_title));
        assertEquals("华南代理", text(agent, R.id.tx_user_niname));
        assertEquals("代理", text(agent, R.id.tx_user_liv));
        assertAvatar(agent, "/Uploads/agent/1/avatar.png");

    }

    /** Taps each cell of the hub's grid, opens the screen it starts and returns their names. */
    private String opened(SjDl_Activity hub) throws Exception {
        GridView grid = hub.findViewById(R.id.meua_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell's screen is started before the next tap, so nextStarted always returns the
            // intent of the cell just tapped.
            grid.performItemClick(null, i, i);
            Intent next = nextStarted();
            startIntent(next);
            // Names are short class names with ".activity." taken out, plus the url extra when
            // present, each ending in ";".
            sb.append(next.getComponent().getShortClassName().replace(".activity.", ""))
                    .append(next.hasExtra("url") ? " " + next.getStringExtra("url") : "").append(";");
        }
        return sb.toString();
    }

    @Test
    public void hubOpensTheManagersOfEachRole() throws Exception {
        // The login is stored directly here, so visitConsole goes straight to the hub without the
        // login screen.
        loginConsole("shop01", "shop123", false, "1", "好味餐厅");
        SjDl_Activity shop = (SjDl_Activity) visitConsole();
        waitFor(() -> text(shop, R.id.tx_num).equals("860元"));
        assertTrue(screenText(shop.getWindow().getDecorView()).contains("商家信息 | 用户管理 | 订单管理 | 卡密管理 | 广告管理 | 财务管理 | 优惠券管理 | 商家指引"));
        assertEquals("SJ_MessageDetil_Activity;SJDL_UserManager_Activity;SJDL_list_Activity;SJDL_Card_Manager_Activity;"
                + "SJDL_AD_Manager_Activity;SJDL_Money_Manager_Activity;MyCoupon_ManagerActivity;"
                + "WebActivity http://203.0.113.10/helpsj;", opened(shop));
        // For a merchant rel_about opens nothing; for the agent below it opens DL_Msg_Activity.
        click(shop, R.id.rel_about);
        assertNull(nextStarted());
        click(shop, R.id.get_money);
        Settle_money_activity sum = (Settle_money_activity) startIntent(nextStarted());
        assertEquals("860 元", text(sum, R.id.can_use_cash));
        assertEquals("2500 元", text(sum, R.id.all_cash));

        loginConsole("agent01", "agent123", true, "1", "华南代理");
        SjDl_Activity agent = (SjDl_Activity) visitConsole();
        assertTrue(screenText(agent.getWindow().getDecorView()).contains("商家管理 | 用户管理 | 订单管理 | 卡密管理 | 广告管理 | 财务管理 | 代理指引"));
        assertEquals("DL_Message_Activity;SJDL_UserManager_Activity;SJDL_list_Activity;SJDL_Card_Manager_Activity;"
                + "SJDL_AD_Manager_Activity;SJDL_Money_Manager_Activity;WebActivity http://203.0.113.10/helpdl;", opened(agent));
        click(agent, R.id.rel_about);
        assertEquals(DL_Msg_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggingOutAsksForTheLoginAgain() throws Exception {
        assertTrue(visitConsole() instanceof Shangjia_LoginActivity);
        SjDl_Activity hub = logIn(false, "shop01", "shop123");
        waitFor(() -> text(hub, R.id.tx_num).equals("860元"));
        // Logging out finishes the hub and clears SJisLogin and SJlogin_name, so the next visit
        // goes to the login again.
        click(hub, R.id.logout);
        assertTrue(hub.isFinishing());
        assertFalse(UserConfig.instance().SJisLogin);
        assertEquals("", UserConfig.instance().SJlogin_name);
        assertTrue(visitConsole() instanceof Shangjia_LoginActivity);
    }

    @Test
    public void loginRefusesMissingFieldsUnknownAccountsAndTheWrongRole() throws Exception {
        Shangjia_LoginActivity login = (Shangjia_LoginActivity) visitConsole();
        // The name is checked first, then the password, both on the device. An unknown name
        // reaches the server and is refused. With the agent role on, a merchant name is sent as
        // agentLogin and is refused too.
        click(login, R.id.login_commit);
        assertEquals("请输入账号", toast());
        type(login, R.id.edit_name, "shop09");
        click(login, R.id.login_commit);
        assertEquals("请输入密码", toast());
        type(login, R.id.edit_pwd, "shop123");
        click(login, R.id.login_commit);
        waitForToast("账号不存在");
        click(login, R.id.rb_dl);
        type(login, R.id.edit_name, "shop01");
        click(login, R.id.login_commit);
        waitFor(() -> server.last("agentLogin") != null);
        waitForToast("账号不存在");
        assertNull(nextStarted());
    }
}
