package cn.solreren.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cn.solreren.services.ApiConfig;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/**
 * Tests against the stand-in server: starts it on a free port, points the app at it and logs in
 * an account (USER / PASSWORD) the way login stores it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String USER = "13800138000";
    protected static final String PASSWORD = "123456";
    protected ApiServer server;
    protected ApiServer.Account account;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.url());
        account = server.addAccount(USER, PASSWORD);
        CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
        prefs.setUsername(USER);
        prefs.setPhoneNumber(USER);
        prefs.setPassword(PASSWORD);
        prefs.setPreferenceStringValue("pref_call_key", account.callKey);
        prefs.setPreferenceBooleanValue("first_launch_suceeded_once_key", true);
    }

    /** Screens outlive their test: a new EventBus keeps them from the next test's events. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty(ApiConfig.SERVER_PROPERTY);
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies arrive from worker threads (a slow CI may take long). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
