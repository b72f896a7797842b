/*
 * Tests password recovery through ActivityFindPwd. A valid SMS code together with a new password
 * resets the account's password, and each empty or wrong field is refused. The code button starts
 * a countdown that the test runs out on the main looper. submit fills the three fields, taps OK
 * and returns the reply shown after the "正在提交..." progress text. The server's account record is
 * checked directly before and after each reset.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.solreren.cangcall.R;

/** Find password: the password is reset with an SMS code. */
public class ActivityFindPwdTest extends LoginTestBase {

    /**
     * A new screen is opened before each test.
     */
    private ActivityFindPwd activity;

    @Before
    public void open() {
        activity = start(ActivityFindPwd.class);
    }

    private String submit(String number, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_ok).performClick();
        return reply("正在提交...");
    }

    @Test
    public void smsCodeResetsThePassword() {
        ((EditText) activity.findViewById(R.id.et_number)).setText(USER);
        activity.findViewById(R.id.btn_get_sms_code).performClick();
        passVerification();
        assertEquals("验证码已发送到您的手机，请注意查收！", reply("正在获取验证码..."));
        Button button = activity.findViewById(R.id.btn_get_sms_code);
        assertFalse(button.isEnabled());
        // The countdown starts from 120 s, so the label reads 120s or 119s depending on whether a
        // tick has already run.
        assertTrue(button.getText().toString().matches("1(19|20)s"));
        // Advancing the main looper by 120 s runs the countdown out, which re-enables the button
        // and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // The code picked is always different from the server's, so the refusal cannot be a lucky
        // match, and the stored password stays unchanged.
        assertEquals("验证码错误！", submit(USER, "000000".equals(server.smsCode(USER)) ? "111111" : "000000", "654321"));
        assertEquals(PASSWORD, account.pwd);
        assertEquals("密码已重设，请用新密码登录！", submit(USER, server.smsCode(USER), "654321"));
        assertEquals("654321", account.pwd);
        // Confirming the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAndAnUnknownNumberAreRefused() {
        // The checks run in order: empty number, exactly 11 digits (10 are refused), empty code,
        // empty password, and finally the server's unknown user.
        assertEquals("手机号码不能为空！", submit("", "", ""));
        assertEquals("请输入11位手机号码！", submit("1380013800", "", ""));
        assertEquals("验证码不能为空！", submit(USER, "", ""));
        assertEquals("新密码不能为空！", submit(USER, "123456", ""));
        assertEquals("用户不存在！", submit("13900001111", "123456", "654321"));
        assertEquals(PASSWORD, account.pwd);
    }
}
