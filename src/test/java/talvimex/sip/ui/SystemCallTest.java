package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

/** Job 8: system and "96" calls, SMS and call intents from other apps. */
public class SystemCallTest extends DialerTestBase {
    private final CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();

    @Test
    public void systemButton96CallsAndSms() {
        ActivityDialer d = startDialer();
        d.setContactAddress("+86 139-1234-5678");
        d.findViewById(R.id.btn_call_sys).performClick();
        assertEquals("96" + CALLEE, nextCallNumber());
        assertEquals("", d.getAddressNumber());
        assertEquals(View.GONE, d.findViewById(R.id.layout_callmenu).getVisibility());

        // 96 直拨：先向服务器登记，再拨系统电话；两次后改为提示网络回拨
        for (int i = 1; i <= 2; i++) {
            d.setContactAddress(CALLEE);
            d.chooseDialer();
            button(ShadowDialog.getLatestDialog(), "确定").performClick();
            assertEquals("96" + CALLEE, nextCallNumber());
            assertEquals("" + i, prefs.getPreferenceStringValue("PREF_NEW_CALLED_COUNT"));
        }
        assertTrue(prefs.getPreferenceBooleanValue("PREF_IS_NEW_CALLED"));
        d.setContactAddress(CALLEE);
        d.chooseDialer();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogDialNet);
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertEquals(CALLEE, nextStarted(ActivityWaiting.class).getStringExtra(ConstValues.DATA_CONTACT_NUMBER));

        d.setContactAddress(CALLEE);
        d.findViewById(R.id.layout_sms).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + CALLEE, sms.getDataString());
    }

    @Test
    public void callIntentsFollowTheDialSystemSetting() {
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        waitFor(() -> ActivityDialer.getInstance() != null);
        ActivityDialer d = ActivityDialer.getInstance();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // sip: 和 call: 只填入号码
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sip:" + CALLEE)));
        assertEquals(CALLEE, d.getAddressNumber());

        // tel: 按设置拨打：默认网络回拨
        home.newIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + USER)));
        assertEquals(USER, nextStarted(ActivityWaiting.class).getStringExtra(ConstValues.DATA_CONTACT_NUMBER));

        // "3"：让用户选择，选系统电话
        prefs.setPreferenceStringValue("pref_choose_dial_system_key", "3");
        home.newIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CALLEE)));
        DialogCallChooser chooser = (DialogCallChooser) ShadowDialog.getLatestDialog();
        ListView items = chooser.findViewById(R.id.customItemList);
        items.performItemClick(null, 1, 1);
        assertEquals(CALLEE, nextCallNumber());
        assertFalse(chooser.isShowing());
    }
}
