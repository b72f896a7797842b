/*
 * Tests that an outgoing call is cancelled and handed to ActivityChooser while interception is on,
 * and what each choice in the chooser leaves behind. The choices covered are its list rows, its
 * two settings boxes, the Back key and an empty number. Each test starts from the @Before state,
 * where both "pre_is_enable" and "first_intercept_key" are true. placeCall sends the phone's
 * ordered broadcast and reads its final result data. start builds the chooser with a number extra.
 * choose taps a list row and returns the exit status recorded while the click ran.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

/** An outgoing call placed with interception on opens the call chooser. */
public class ActivityChooserTest extends DialerTestBase {
    /**
     * The wrapper comes from getInstance, and the test reads and writes its values to steer and
     * check the code under test.
     */
    private final CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
    /**
     * A one-element array lets the anonymous receiver hand its answer back to placeCall.
     */
    private final String[] result = new String[1];

    @Before
    public void interceptionOn() {
        // With both flags true, the next outgoing call is intercepted rather than let through.
        prefs.setPreferenceBooleanValue("pre_is_enable", true);
        prefs.setPreferenceBooleanValue("first_intercept_key", true);
    }

    /** Places a call as the phone does; the number the call goes on with (null: cancelled). */
    private String placeCall() {
        // The marker is "?" rather than null because a null result data is a real answer, meaning
        // the call was cancelled.
        result[0] = "?";
        // CALLEE is the broadcast's initial result data, and the final receiver runs after all the
        // others. It therefore reads whatever number they left, or null if one of them cancelled
        // the call.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, CALLEE),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, 0, CALLEE, null);
        // The final receiver runs later on, so the method waits until the marker has been replaced
        // before returning.
        waitFor(() -> !"?".equals(result[0]));
        return result[0];
    }

    private ActivityChooser start(String number) {
        Intent intent = new Intent().putExtra(ConstValues.ACTION_JCSIP_CALL_DATA, number);
        return Robolectric.buildActivity(ActivityChooser.class, intent).setup().get();
    }

    /**
     * The click is wrapped in ExitGuard.exitStatusOf, and the tests expect status 0 from every
     * choice.
     */
    private static Integer choose(ActivityChooser chooser, int item) {
        ListView items = chooser.findViewById(R.id.customItemList);
        return ExitGuard.exitStatusOf(() -> items.performItemClick(null, item, item));
    }

    @Test
    public void interceptedCallGoesOnAsCallback() {
        // A null result means the call was cancelled; the chooser must then be started with the
        // same number.
        assertNull(placeCall());
        Intent intent = nextStarted(ActivityChooser.class.getName());
        assertEquals(CALLEE, intent.getStringExtra(ConstValues.ACTION_JCSIP_CALL_DATA));
        // Row 0 is the callback choice. The test expects exit status 0, after which waitingNumber
        // reports CALLEE.
        assertEquals(Integer.valueOf(0), choose(start(CALLEE), 0));
        assertEquals(CALLEE, waitingNumber());
        // A callback leaves first_intercept_key set.
        assertTrue(prefs.getPreferenceBooleanValue("first_intercept_key"));
    }

    @Test
    public void systemCallFromChooserIsLetThroughOnce() {
        // Row 1 hands the number to an ordinary call instead.
        assertEquals(Integer.valueOf(0), choose(start(CALLEE), 1));
        assertEquals(CALLEE, nextCallNumber());
        // That call is let through once with its number intact. The next one is intercepted again
        // (null), and once pre_is_enable is off, calls pass without interception.
        assertEquals(CALLEE, placeCall());
        assertNull(placeCall());
        prefs.setPreferenceBooleanValue("pre_is_enable", false);
        assertEquals(CALLEE, placeCall());
    }

    @Test
    public void settingsBoxesBackAndNoNumber() {
        ActivityChooser chooser = start(CALLEE);
        CheckBox intercept = chooser.findViewById(R.id.checkbox_settings_intercept);
        assertTrue(intercept.isChecked());
        // The click goes to the row layout, not the box. It turns interception off and swaps the
        // box drawable to checkbox_off.
        chooser.findViewById(R.id.layout_settings_intercept).performClick();
        assertFalse(prefs.getPreferenceBooleanValue("pre_is_enable"));
        assertEquals(R.drawable.checkbox_off, shadowOf(intercept.getButtonDrawable()).getCreatedFromResId());

        // 弹窗设置存为字符串 "0"（开）/"1"（关），下次打开按它显示
        chooser.findViewById(R.id.layout_settings_tc).performClick();
        // The popup setting is stored as a string, so the test compares it with "0" and "1" rather
        // than booleans.
        assertEquals("0", prefs.getPreferenceStringValue("pref_choose_tc_key"));
        ActivityChooser again = start(CALLEE);
        CheckBox tc = again.findViewById(R.id.checkbox_settings_tc);
        assertTrue(tc.isChecked());
        assertEquals(R.drawable.checkbox_on, shadowOf(tc.getButtonDrawable()).getCreatedFromResId());
        again.findViewById(R.id.layout_settings_tc).performClick();
        assertEquals("1", prefs.getPreferenceStringValue("pref_choose_tc_key"));

        // 返回：不拨打，下次呼出按 intercept_set_key 放行
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatusOf(
                () -> chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        // Back clears first_intercept_key and starts no activity.
        assertFalse(prefs.getPreferenceBooleanValue("first_intercept_key"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With an empty number the chooser shows a toast and exits with status 0, and
        // first_intercept_key is set again.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatusOf(() -> start("")));
        assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getPreferenceBooleanValue("first_intercept_key"));
    }
}
