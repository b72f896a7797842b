/*
 * Drives the callback waiting screen, started with a dialled number in its intent, against the
 * test server and the contacts and call-log providers that DialerTestBase sets up. The tests cover
 * the placed call's status text, the callee's location and the call-log entry. They also cover the
 * local number and area-code checks, and the low-balance path that switches the home screen to the
 * recharge tab. The last test checks how a ringing phone-state broadcast is answered for each
 * stored answer mode. Screen updates arrive asynchronously and are awaited with waitFor.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solreren.cangcall.R;
import talvimex.sip.services.AutoAnswerIntentService;
import talvimex.sip.services.AutoAnswerIntentService2;
import talvimex.sip.services.CallStatusReceiver;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

/** The callback call's waiting screen. */
public class ActivityWaitingTest extends DialerTestBase {
    /**
     * The shared preferences wrapper; settings written through it here are the ones the screens
     * started by each test read.
     */
    private final CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();

    private ActivityWaiting start(String number) {
        // The number goes in the DATA_CONTACT_NUMBER extra, where the screen reads it.
        Intent intent = new Intent(app, ActivityWaiting.class).putExtra(ConstValues.DATA_CONTACT_NUMBER, number);
        return Robolectric.buildActivity(ActivityWaiting.class, intent).setup().get();
    }

    private static String text(ActivityWaiting w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    @Test
    public void callbackPlacedWithStatusLocationAndCallLog() {
        // With native call-log integration switched on, the placed call must appear in the phone's
        // call log.
        prefs.setPreferenceBooleanValue("integrate_with_native_calllogs", true);
        // Spaces, dashes and the +86 prefix are stripped, so the log entry holds 13800138001.
        ActivityWaiting w = start("+86 138-0013-8001");

        waitFor(() -> text(w, R.id.call_status_text).equals("呼叫成功，请等待来电"));
        waitFor(() -> text(w, R.id.text_call_location).equals("北京 移动"));
        // The call-status receiver is listening after a successful request; the base setup turns
        // it off before each test.
        assertTrue(CallStatusReceiver.bListen);
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("13800138001", c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        w.findViewById(R.id.endButton).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void numberAndAreaCodeChecks() {
        // Four digits are refused as a bad number format.
        start("1234");
        assertEquals("呼叫号码格式不正确！", ShadowToast.getTextOfLatestToast());
        // An eight-digit landline number is refused while no area code is stored.
        start("88886666");
        assertEquals("请先设置区号后再拨打本地座机！", ShadowToast.getTextOfLatestToast());
        // Neither refused call changed the balance of 10 set in the base setup.
        assertEquals(10, account.balance, 0);

        // Once an area code is stored, the same landline number is placed.
        prefs.setPreferenceStringValue("PREF_AREA_CODE_KEY", "020");
        ActivityWaiting local = start("88886666");
        waitFor(() -> text(local, R.id.call_status_text).equals("呼叫成功，请等待来电"));
    }

    @Test
    public void lowBalanceOffersRechargeTab() {
        // Zero balance; the home screen is started first so the recharge button has a tab host to
        // switch.
        account.balance = 0;
        prefs.setPreferenceBooleanValue("PREF_IS_NEW", true);
        TabHomeActivity home = startHome(7);
        ActivityWaiting w = start(CALLEE);
        waitFor(() -> text(w, R.id.call_status_text).equals("余额不足，请充值！"));
        // A call refused for low balance leaves the status receiver off.
        assertFalse(CallStatusReceiver.bListen);
        button(ShadowDialog.getLatestDialog(), "去充值").performClick();
        assertEquals(TabHomeActivity.TAB_CONGZHI, home.getTabHost().getCurrentTabTag());
        assertTrue(w.isFinishing());
    }

    @Test
    public void ringingAnswersPerAnswerMode() {
        // Each row pairs a stored answer mode with the service class that should start on ringing;
        // mode 0 starts none.
        String[][] modes = {{"1", AutoAnswerIntentService.class.getName()},
                {"2", AutoAnswerIntentService2.class.getName()}, {"0", null}};
        for (String[] mode : modes) {
            prefs.setPreferenceStringValue("pref_choose_dialcallback_answer_key", mode[0]);
            ActivityController<ActivityWaiting> c = Robolectric.buildActivity(ActivityWaiting.class,
                    new Intent().putExtra(ConstValues.DATA_CONTACT_NUMBER, CALLEE)).setup();
            // Drains the services started during setup, so only the one caused by the broadcast is
            // seen.
            while (shadowOf(app).getNextStartedService() != null) {
            }
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
            waitFor(() -> true);
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(mode[1], service == null ? null : service.getComponent().getClassName());
            // In every mode the ringing call finishes the waiting screen.
            assertTrue(c.get().isFinishing());
            // Tears the screen down before the next mode builds a new one.
            c.pause().stop().destroy();
        }
    }
}
