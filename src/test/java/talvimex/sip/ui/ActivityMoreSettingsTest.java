/*
 * Tests the settings tab inside TabHomeActivity. Its rows open their screens, logout clears the
 * call key and opens login, and the update check reports either no update or a network error.
 * settingsTab selects the TAB_PARAM tab and fetches its activity. The update check is run through
 * runUpdateService.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

/** The settings tab. */
public class ActivityMoreSettingsTest extends HomeTestBase {

    @Test
    public void rowsOpenTheirScreensAndLogoutLeadsToLogin() {
        ActivityMoreSettings settings = settingsTab(startHome(7));
        // rows and screens are parallel arrays, so row i must open screen i. Any new row needs an
        // entry in both.
        int[] rows = {R.id.layout_balance, R.id.layout_call_list, R.id.layout_change_pwd, R.id.layout_answer, R.id.layout_privacy};
        Class<?>[] screens = {ActivityQueryBalance.class, ActivityCallLogList.class, ActivityChangePwd.class,
                ActivitySetAnswer.class, ActivityProvicy.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        settings.findViewById(R.id.btn_logout).performClick();
        // Logout empties the call key before login opens.
        assertEquals("", CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
        assertEquals(ActivityLogin.class.getName(), nextStarted());
    }

    @Test
    public void checkForUpdateSaysNoUpdateOrNoNetwork() {
        TabHomeActivity home = startHome(7);
        ActivityMoreSettings settings = settingsTab(home);
        settings.findViewById(R.id.layout_update).performClick();
        // The progress dialog stays up while the update check is pending.
        assertTrue(settings.dialog.isShowing());

        Intent check = runUpdateService();
        // The update intent asks for a result dialog, and once the check has run the progress
        // dialog is gone.
        assertTrue(check.getBooleanExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, false));
        assertFalse(settings.dialog.isShowing());
        assertEquals(home.getString(R.string.download_no_update),
                TabHomeActivityTest.dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));

        // 服务器连不上：不说"已是最新版本"
        server.stop();
        // With the server stopped, the result dialog must show the network error rather than the
        // no-update text.
        settings.findViewById(R.id.layout_update).performClick();
        runUpdateService();
        assertEquals("网络不通畅！", TabHomeActivityTest.dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));
    }

    private static ActivityMoreSettings settingsTab(TabHomeActivity home) {
        // Selecting the tab creates its activity, which getActivity can then return.
        home.getTabHost().setCurrentTabByTag(TabHomeActivity.TAB_PARAM);
        return (ActivityMoreSettings) home.getLocalActivityManager().getActivity(TabHomeActivity.TAB_PARAM);
    }
}
