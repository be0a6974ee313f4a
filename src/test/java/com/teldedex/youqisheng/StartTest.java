package com.teldedex.youqisheng;

import android.app.Activity;
import android.content.Intent;

import com.teldedex.youqisheng.activity.LoginActivity;
import com.teldedex.youqisheng.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start through its launcher intent; the README's start command runs this and prints each screen. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainAndAsksToLogIn() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = startIntent(launch);
        assertTrue(main instanceof MainActivity);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = startIntent(next);
        String shown = screenText(login.getWindow().getDecorView());
        System.out.println("[start] " + login.getClass().getSimpleName() + ": " + shown);
        assertTrue(shown.contains("登录") && shown.contains("请输入手机号码"));
    }
}
