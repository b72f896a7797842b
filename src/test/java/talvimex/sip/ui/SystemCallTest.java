/*
 * Checks the dialer's system-call paths and call intents sent from outside. The system button
 * dials the number with a 96 prefix, and the formatted input is expected to reduce to CALLEE. The
 * chooser dials 96 directly twice and then offers a network callback instead. A denied CALL_PHONE
 * permission is requested before dialing, and the SMS button opens a smsto: intent. Incoming sip:
 * and tel: intents follow the dial-system preference. The preferences singleton keeps its counters
 * and flags from one step to the next within a test.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/** System and "96" calls, SMS and call intents from other apps. */
public class SystemCallTest extends DialerTestBase {
    /**
     * This is the same singleton instance the app gets from getInstance, so values written here,
     * such as the dial-system key, reach the code under test.
     */
    private final CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();

    @Test
    public void systemButton96CallsAndSms() {
        ActivityDialer d = startDialer();
        d.setContactAddress("+86 139-1234-5678");
        d.findViewById(R.id.btn_call_sys).performClick();
        assertEquals("96" + CALLEE, nextCallNumber());
        assertEquals("", d.getAddressNumber());
        // A system call also hides the call menu, besides clearing the number.
        assertEquals(View.GONE, d.findViewById(R.id.layout_callmenu).getVisibility());

        // 96 直拨：先向服务器登记再拨系统电话；两次以后改为提示网络回拨
        for (int i = 1; i <= 3; i++) {
            d.setContactAddress(CALLEE);
            d.chooseDialer();
            // Trace: at i=1 and i=2 the chooser dials 96 directly. At i=3 the count is already 2,
            // so DialogDialNet is shown, and confirming it starts a callback wait instead of a
            // call.
            assertEquals(i == 3, ShadowDialog.getLatestDialog() instanceof DialogDialNet);
            button(ShadowDialog.getLatestDialog(), "确定").performClick();
            assertEquals(i == 3 ? CALLEE : "96" + CALLEE, i == 3 ? waitingNumber() : nextCallNumber());
            // 计数和标记在拨出之后才在回调线程里记下，标记在计数之后
            String count = String.valueOf(Math.min(i, 2));
            boolean repeat = i >= 2;
            waitFor(() -> count.equals(prefs.getPreferenceStringValue("PREF_NEW_CALLED_COUNT"))
                    && prefs.getPreferenceBooleanValue("PREF_IS_NEW_CALLED") == repeat);
        }
        assertEquals("2", prefs.getPreferenceStringValue("PREF_NEW_CALLED_COUNT"));

        // 没有拨号权限：提示确定后申请，允许后才拨出
        prefs.setPreferenceBooleanValue("PREF_IS_NEW_CALLED", false);
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        d.setContactAddress(CALLEE);
        d.chooseDialer();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        TabHomeActivity home = TabHomeActivity.getInstance();
        ShadowActivity.PermissionsRequest asked = shadowOf((Activity) home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The permission screen's intent is taken off the queue so that nextCallNumber below finds
        // the call intent.
        shadowOf(app).getNextStartedActivity(); // 系统的权限申请界面
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver the permission result by itself, so it is passed by hand.
        // Only after that is the 96 call placed.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("96" + CALLEE, nextCallNumber());

        d.setContactAddress(CALLEE);
        d.findViewById(R.id.layout_sms).performClick();
        assertEquals("smsto:" + CALLEE, nextStarted(Intent.ACTION_SENDTO).getDataString());
    }

    @Test
    public void callIntentsFollowTheDialSystemSetting() {
        TabHomeActivity home = startHome(7);
        // The activity started at home startup is drained, so the later checks see only the
        // intents caused by the calls.
        nextStarted();

        // sip: 只填入号码；tel: 按设置拨打，默认网络回拨
        home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sip:" + CALLEE)));
        assertEquals(CALLEE, ActivityDialer.getInstance().getAddressNumber());
        home.onNewIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + USER)));
        // With the default setting a tel: intent goes to network callback, even for the user's own
        // number, which the network button refuses.
        assertEquals(USER, waitingNumber());

        // "3"：让用户选择，选系统电话
        prefs.setPreferenceStringValue("pref_choose_dial_system_key", "3");
        home.onNewIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CALLEE)));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.customItemList);
        // Position 1 in the chooser list is the system-call choice.
        items.performItemClick(null, 1, 1);
        assertEquals(CALLEE, nextCallNumber());
        // Choosing an item also dismisses the chooser.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
