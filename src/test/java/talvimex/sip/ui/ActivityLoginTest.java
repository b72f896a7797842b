/*
 * Tests ActivityLogin against the test server: a successful login, refusals, empty fields, a
 * network failure, cancelling, and the links to password recovery and registration. Before each
 * test, the stored username, the call key and the first-launch flag are cleared, an EventBus
 * subscriber is registered and the screen is opened. The tests check the stored preferences and
 * the LoginResult events the subscriber collects.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.solreren.cangcall.R;
import talvimex.sip.models.LoginResult;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/** Login against the server: success, a refusal, an empty field, no network and cancel. */
public class ActivityLoginTest extends LoginTestBase {

    public static class Events {
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void onEvent(LoginResult result) {
            results.add(result.getResult());
        }
    }

    private final Events events = new Events();
    private final CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
    private ActivityLogin activity;

    @Before
    public void loggedOut() {
        // Clearing these values makes every test start logged out, with no call key stored.
        prefs.setUsername("");
        prefs.setPreferenceStringValue("pref_call_key", "");
        prefs.setPreferenceBooleanValue("first_launch_suceeded_once_key", false);
        EventBus.getDefault().register(events);
        activity = start(ActivityLogin.class);
    }

    private String login(String number, String pwd) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        // Success finishes the screen, while any other outcome replaces the "正在登录..." progress
        // text. The wait stops on either one.
        waitFor(() -> activity.isFinishing() || !"正在登录...".equals(message()));
        return message();
    }

    @Test
    public void successStoresTheAccountAndCallKeyAndTellsTheCaller() {
        login(USER, PASSWORD);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(USER, prefs.getUsername());
        assertEquals(USER, prefs.getPhoneNumber());
        assertEquals(PASSWORD, prefs.getPassword());
        assertEquals(account.callKey, prefs.getPreferenceStringValue("pref_call_key"));
        assertTrue(prefs.getPreferenceBooleanValue("first_launch_suceeded_once_key"));
        // Exactly one LOGIN_SUCCESS event is posted.
        assertEquals(List.of("LOGIN_SUCCESS"), events.results);
    }

    @Test
    public void refusalsEmptyFieldsAndNetworkErrorAreShownAndNothingStored() {
        assertEquals("密码错误！", login(USER, "000000"));
        assertEquals("用户名不能为空！", login("", PASSWORD));
        assertEquals("密码不能为空！", login(USER, ""));
        // Stopping the server makes the request fail, so the network error message is shown
        // instead of a server reply.
        server.stop();
        assertEquals("网络不通畅！", login(USER, PASSWORD));
        assertFalse(activity.isFinishing());
        // None of these failures stored a call key, finished the screen or posted an event.
        assertEquals("", prefs.getPreferenceStringValue("pref_call_key"));
        assertTrue(events.results.isEmpty());
    }

    @Test
    public void backCancelsTheLogin() {
        // Back finishes the screen and posts LOGIN_CANCEL.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("LOGIN_CANCEL"), events.results);
    }

    @Test
    public void leadsToRegistrationWhichLogsInAndToPasswordRecovery() {
        activity.findViewById(R.id.tv_forget_pwd).performClick();
        assertEquals(ActivityFindPwd.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityRegister.class.getName(), register.getComponent().getClassName());
        // a registration stores the new account and answers RESULT_OK
        server.addAccount("13900001111", "112233");
        prefs.setUsername("13900001111");
        prefs.setPassword("112233");
        shadowOf(activity).receiveResult(register, Activity.RESULT_OK, null);
        waitFor(activity::isFinishing);
        // The call key stored is the new account's.
        assertEquals(server.account("13900001111").callKey, prefs.getPreferenceStringValue("pref_call_key"));
        assertEquals(List.of("LOGIN_SUCCESS"), events.results);
    }
}
