/*
 * Runs the home tab activity through login state, server configuration, the menu, the back key and
 * update checks. A logged-in start builds the tabs the server names and opens the dialer tab. A
 * logged-out start opens login and builds no tabs, and an unreachable server brings up a network
 * dialog. Logout clears the saved login, and exit ends with status 0. The update check at startup
 * shows no result dialog and offers a download only when the server reports a higher version.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.mylibrary.util.user.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;

/** The launcher. */
public class TabHomeActivityTest extends HomeTestBase {

    @Test
    public void loggedInShowsServerTabsWithMessageTabAndDialerSelected() {
        TabHomeActivity home = startHome(7);

        // Expected order: dialer, discover, SMS, top-up, buy, share, settings. Label i is checked
        // against tab i.
        String[] labels = {"拨号", "发现", "短信", "充值", "购买", "分享", "设置"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], tabLabel(home, i).getText().toString());
        }
        assertEquals(TabHomeActivity.TAB_DIALER, home.getTabHost().getCurrentTabTag());
        assertTrue(home.getLocalActivityManager().getActivity(TabHomeActivity.TAB_DIALER) instanceof ActivityDialer);
        // The dialer tab, being current, has the active colour.
        assertEquals(TabHomeActivity.COLOR_ACTIVE, tabLabel(home, 0).getCurrentTextColor());

        // 高亮跟随所选标签
        home.getTabHost().setCurrentTabByTag(TabHomeActivity.TAB_PARAM);
        // Selecting the settings tab moves the active colour and the pressed icon to index 6, and
        // index 0 falls back to the inactive colour.
        assertEquals(TabHomeActivity.COLOR_ACTIVE, tabLabel(home, 6).getCurrentTextColor());
        assertEquals(TabHomeActivity.COLOR_INACTIVE, tabLabel(home, 0).getCurrentTextColor());
        ImageView icon = (ImageView) ((LinearLayout) home.getTabWidget().getChildAt(6)).getChildAt(0);
        assertEquals(R.drawable.ic_tab_more_pressed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // 购买标签只有服务器的图片
        ImageView buy = (ImageView) ((LinearLayout) home.getTabWidget().getChildAt(4)).getChildAt(0);
        // The buy icon comes only from a server image loaded later, so it is waited for rather
        // than checked at once.
        waitFor(() -> buy.getDrawable() != null);
        assertTrue(home.getLocalActivityManager().getActivity(TabHomeActivity.TAB_PARAM) instanceof ActivityMoreSettings);
    }

    @Test
    public void notLoggedInOpensLoginAndKeepsTheConfigThatComesAfterIt() {
        // Clearing the first-launch flag and the call key makes the start count as logged out.
        // Logout, in menuLogoutAndExit, is expected to reset the same two values.
        CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", false);
        CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_call_key", "");
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();

        assertEquals(ActivityLogin.class.getName(), nextStarted());
        // While logged out, no tabs are built.
        assertEquals(0, home.getTabWidget().getChildCount());

        // 登录界面关闭并销毁后，库的配置才到：仍然保存；config 1 让下次的标签不含短信
        server.config.addProperty("config", 1);
        ActivityController<ActivityLogin> login = Robolectric.buildActivity(ActivityLogin.class).setup();
        ((EditText) login.get().findViewById(R.id.et_number)).setText(USER);
        ((EditText) login.get().findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.get().findViewById(R.id.btn_login).performClick();
        // Stepping single tasks instead of idling the looper is what lets destroy run before the
        // library's reply is handled.
        while (!login.get().isFinishing()) { // 只跑到登录的答复为止，库的答复留在后面
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        login.pause().stop().destroy();
        // Login state is set asynchronously, so it is awaited before a new home screen is started.
        waitFor(LoginUtil.INSTANCE::isLogin);
        // With config 1, index 2 holds top-up, which shows that the SMS tab was dropped.
        assertEquals("充值", tabLabel(startHome(6), 2).getText().toString());
    }

    @Test
    public void serverDownAsksForNetwork() {
        // With the server stopped, the start cannot reach it. The dialog can appear later, hence
        // the wait.
        server.stop();
        Robolectric.buildActivity(TabHomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请开启网络并允许程序访问网络", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));
    }

    @Test
    public void menuLogoutAndExit() {
        TabHomeActivity home = startHome(7);
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // A login name is set so that logout has something to clear.
        LoginUtil.INSTANCE.setLoginName(USER);

        home.onOptionsItemSelected(menu.findItem(R.id.menu_logout));
        assertFalse(LoginUtil.INSTANCE.isLogin());
        assertFalse(CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("first_launch_suceeded_once_key"));
        assertEquals("", CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"));
        assertEquals(ActivityLogin.class.getName(), nextStarted());

        // Exit is expected to end with status 0, finish the activity and clear the static
        // instance.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatusOf(() -> home.onOptionsItemSelected(menu.findItem(R.id.menu_exit))));
        assertTrue(home.isFinishing());
        assertNull(TabHomeActivity.getInstance());
    }

    @Test
    public void backTwiceExits() {
        TabHomeActivity home = startHome(7);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press gives no exit status, only a toast. The second gives status 0.
        assertNull(ExitGuard.exitStatusOf(() -> home.dispatchKeyEvent(back)));
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatusOf(() -> home.dispatchKeyEvent(back)));
    }

    @Test
    public void startupUpdateCheckIsSilentUnlessNewer() {
        startHome(7);
        Intent check = runUpdateService();
        // The startup check asks for no result dialog. The default passed is true, so a missing
        // extra would fail this assertion. With no newer version, no dialog appears.
        assertFalse(check.getBooleanExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, true));
        assertNull(ShadowDialog.getLatestDialog());

        // A versionCode of 9999 counts as newer, so the same silent check now offers an update
        // that names 9.9.9.
        server.update.addProperty("versionCode", 9999);
        server.update.addProperty("versionName", "9.9.9");
        server.update.addProperty("url", server.url() + "/app.apk");
        server.update.addProperty("info", "修复问题");
        // The captured intent starts the service again, and the service is then run.
        TabHomeActivity.getInstance().startService(check);
        runUpdateService();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(offer, R.id.tv_dialog_message).contains("9.9.9"));
        // Confirming the offer enqueues exactly one download, whose URI is the server's apk
        // address.
        offer.findViewById(R.id.btn_dialog_ok).performClick();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.url() + "/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    /**
     * The id must name a TextView inside the given dialog, or the cast fails.
     */
    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
