/*
 * Walks the app from its launcher intent to the login screen, logs in, then clicks every tab of
 * the main screen's bottom bar and checks that each one fills the main frame with some text. The
 * launcher opens MainActivity first, and it starts LoginActivity next. A successful login then
 * starts MainActivity again.
 */
package com.teldedex.youqisheng;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldedex.youqisheng.activity.LoginActivity;
import com.teldedex.youqisheng.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start through its launcher intent, as a new user would: the login screen, then each tab
 * of the main screen. The README's start command runs this and prints what each screen shows.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherAsksToLogInThenEachTabShowsItsPage() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = startIntent(launch);
        assertTrue(main instanceof MainActivity);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = startIntent(next);
        print(login);
        assertTrue(screenText(login.getWindow().getDecorView()).contains("请输入手机号码"));

        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_password, "abc123");
        click(login, R.id.login_commit);
        // The login reply arrives after a server call, so this waits for the started intent
        // instead of taking the next one at once.
        main = startIntent(waitForStarted());
        ViewGroup bar = main.findViewById(R.id.main_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            // Runs the looper for 1.5 s so a tab's page can load before its text is read; an empty
            // frame fails with the tab label as the message.
            idleFor(1500);
            String tab = ((TextView) bar.getChildAt(i)).getText().toString();
            String shown = screenText(main.findViewById(R.id.main_frame));
            System.out.println("[start] " + tab + ": " + shown);
            assertTrue(tab, shown.length() > 0);
        }
    }

    private static void print(Activity a) {
        System.out.println("[start] " + a.getClass().getSimpleName() + ": " + screenText(a.getWindow().getDecorView()));
    }
}
