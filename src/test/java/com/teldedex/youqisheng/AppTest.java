package com.teldedex.youqisheng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldedex.youqisheng.entity.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the API stand-in runs in-process and the http proxy points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.startProxy();
        // process-wide singletons outlive a test in Robolectric's sandbox
        reset(UserConfig.class, "instance");
        reset(com.teldedex.youqisheng.activity.MainActivity.class, "instance");
        UserConfig.instance().getUserConfig(app());
    }

    @After
    public void stopServer() {
        // leaving the screens pauses them, as the system does: the home page's auto-scroll timer
        // stops there instead of running into the next test
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause();
            }
        }
        started.clear();
        App.getRequestQueue().stop();
        server.stop();
    }

    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: network answers are delivered on it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // a view or adapter that the answer sets is not there yet
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until a request to the path has been answered and delivered. */
    protected void waitForCall(String pathSuffix) throws Exception {
        waitFor(() -> server.last(pathSuffix) != null && server.last(pathSuffix).answered);
        idleFor(300);
    }

    protected static void idleFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    /** Starts the screen and hands back its controller, for a test that moves it through its lifecycle. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity startIntent(Intent intent) throws Exception {
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next started activity, waiting for it. */
    protected static Intent waitForStarted() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in the seed user as LoginActivity does. */
    protected static void loginAs(String phone, String password, String uid) {
        UserConfig config = UserConfig.instance();
        config.phone = phone;
        config.password = password;
        config.uid = uid;
        config.isLogin = true;
        config.saveUserConfig(app());
    }

    /** Logs in to the merchant/agent console as its login screen does. */
    protected static void loginConsole(String loginName, String password, boolean agent, String traderId, String nickName) {
        UserConfig config = UserConfig.instance();
        config.SJisLogin = true;
        config.SJlogin_name = loginName;
        config.SJpwd = password;
        config.IsDL = agent;
        config.SJtrader_id = traderId;
        config.SJnick_name = nickName;
        config.saveSJConfig(app());
    }

    /** The texts a user sees on the screen: shown texts and the hints of empty fields. */
    public static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append(s).append(" | ");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
