/*
 * Fills the three password fields of a new ActivityChangePwd, presses OK and checks the message
 * reply returns after the "正在提交..." progress text. It uses the server account set up by the base
 * classes.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/** Change password: the checks before sending and each server reply. */
public class ActivityChangePwdTest extends LoginTestBase {

    private ActivityChangePwd activity;

    /**
     * Each submit starts a new screen, so nothing carries over; activity keeps the last one for
     * the finishing checks.
     */
    private String submit(String oldPwd, String newPwd, String newPwdCfm) {
        activity = start(ActivityChangePwd.class);
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_new_pwd_cfm)).setText(newPwdCfm);
        activity.findViewById(R.id.btn_ok).performClick();
        return reply("正在提交...");
    }

    @Test
    public void emptyOrUnequalFieldsAreRefusedBeforeSending() {
        assertEquals("旧密码不能为空！", submit("", "a", "a"));
        assertEquals("新密码不能为空！", submit("123456", "", "a"));
        assertEquals("确认新密码不能为空！", submit("123456", "a", ""));
        assertEquals("两次输入的新密码不一致！", submit("123456", "a", "b"));
        // The server's password is unchanged after every refused attempt.
        assertEquals(PASSWORD, account.pwd);
    }

    @Test
    public void eachServerReplyIsShown() {
        assertEquals("旧密码错误！", submit("000000", "654321", "654321"));
        // A username the server has no account for gives its other-error reply, and an empty one
        // gives its bad-parameter reply.
        CallBackPreferencesWrapper.getInstance().setUsername("13900009999");
        assertEquals("系统其它错误！", submit(PASSWORD, "654321", "654321"));
        CallBackPreferencesWrapper.getInstance().setUsername("");
        assertEquals("参数不对！", submit(PASSWORD, "654321", "654321"));
        // Confirming an error dialog leaves the screen open, while confirming the success dialog
        // below closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(PASSWORD, account.pwd);

        CallBackPreferencesWrapper.getInstance().setUsername(USER);
        assertEquals("修改密码成功！", submit(PASSWORD, "654321", "654321"));
        assertEquals("654321", account.pwd);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(activity.isFinishing());

        // With the server stopped, the screen shows its network error message.
        server.stop();
        assertEquals("网络不通畅！", submit("654321", "123456", "123456"));
    }
}
