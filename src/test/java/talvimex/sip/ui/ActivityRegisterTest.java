/*
 * Drives the registration screen under Robolectric against the test server that LoginTestBase
 * builds on. Helpers open the screen with both agreement boxes set, fill the four fields, click a
 * button and read back the latest dialog's message. One test walks the screen's own checks in the
 * order it applies them. One follows the picture-code verification, the SMS-code result event and
 * the button countdown. One maps each server result code to its message and then completes a full
 * registration. The activity field holds the screen opened last, so register keeps using it until
 * a test opens another.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import cn.solreren.cangcall.R;
import talvimex.sip.models.CodeResult;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/** Registration: the checks in their order, verification, SMS code and countdown, the server's codes. */
public class ActivityRegisterTest extends LoginTestBase {

    /**
     * Eleven digits, so it passes the screen's format checks; the first test shows that no account
     * exists for it.
     */
    private static final String NUMBER = "13900001111";
    private ActivityRegister activity;

    /**
     * Collects every CodeResult posted on the default EventBus while it is registered, so a test
     * can see which SMS-code results were published and in what order.
     */
    public static class Codes {
        final List<CodeResult> results = new ArrayList<>();

        @Subscribe
        public void onEvent(CodeResult result) {
            results.add(result);
        }
    }

    /**
     * Starts a fresh screen, replaces the activity field and sets both agreement boxes to the same
     * value; open(false) leaves both unticked so the first check can be reached.
     */
    private ActivityRegister open(boolean agreed) {
        activity = start(ActivityRegister.class);
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(agreed);
        ((CheckBox) activity.findViewById(R.id.cb_provicy)).setChecked(agreed);
        return activity;
    }

    /**
     * Writes the same password into both password fields; a test that needs a mismatch overwrites
     * the confirmation afterwards.
     */
    private void fill(String number, String pwd, String code) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_pwd_cfm)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
    }

    /** Registers on the open screen (a new one at first). */
    private String register(String number, String pwd, String code) {
        // Only the first call in a test opens a screen; later calls refill and resubmit the same
        // one, and each server reply replaces the previous dialog's message.
        if (activity == null) {
            open(true);
        }
        fill(number, pwd, code);
        activity.findViewById(R.id.btn_ok).performClick();
        // Blocks until the waiting dialog's text is replaced, then returns the reply message.
        return reply("正在注册...");
    }

    /**
     * Reads the latest dialog right after the click without waiting, so it only suits checks that
     * answer before any request is made.
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        return message();
    }

    @Test
    public void checksRunInTheirOrderBeforeAnyRequest() {
        // Both boxes start unticked, so even the SMS-code button is refused before anything else
        // is checked.
        open(false);
        assertEquals("请先同意注册协议！", click(R.id.btn_get_sms_code));
        assertEquals("请先同意注册协议！", click(R.id.btn_ok));
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        assertEquals("请先同意隐私协议！", click(R.id.btn_ok));
        ((CheckBox) activity.findViewById(R.id.cb_provicy)).setChecked(true);
        assertEquals("手机号码不能为空！", click(R.id.btn_ok));
        // Ten digits: the field is not empty but too short, which reaches the length check.
        fill("1390000111", "", "");
        assertEquals("请输入11位手机号码！", click(R.id.btn_ok));
        fill(NUMBER, "", "");
        assertEquals("密码不能为空！", click(R.id.btn_ok));
        // fill writes 112233 into both password fields, so the confirmation must be overwritten on
        // the next line to make the two differ.
        fill(NUMBER, "112233", "");
        ((EditText) activity.findViewById(R.id.et_pwd_cfm)).setText("112234");
        assertEquals("两次输入的密码不一致！", click(R.id.btn_ok));
        // With matching passwords and an empty SMS code, only the code check is left to fail.
        fill(NUMBER, "112233", "");
        assertEquals("验证码不能为空！", click(R.id.btn_ok));
        // None of the refused submissions reached the server: no account exists for the number.
        assertEquals(null, server.account(NUMBER));
    }

    @Test
    public void verificationThenSmsCodeThenCountdown() {
        // Registered before the first click so that the CodeResult posted after verification is
        // captured.
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        open(true);
        fill(NUMBER, "", "");
        activity.findViewById(R.id.btn_get_sms_code).performClick();
        // The SMS button opens a verification dialog rather than requesting a code at once;
        // Robolectric records it as the latest dialog.
        Dialog verify = ShadowDialog.getLatestDialog();
        TextView imCode = verify.findViewById(R.id.tv_im_code);
        // The picture code arrives asynchronously, so the test waits until it is filled in.
        waitFor(() -> imCode.getText().length() > 0);
        String first = imCode.getText().toString();
        ((EditText) verify.findViewById(R.id.et_im_code)).setText("x");
        verify.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ((TextView) verify.findViewById(R.id.tv_msg)).getText().length() > 0 && !imCode.getText().toString().equals(first));
        assertTrue(codes.results.isEmpty());

        // Answers with the code the dialog shows; the reply message then replaces the waiting
        // text.
        passVerification();
        assertEquals("验证码已发送到您的手机，请注意查收！", reply("正在获取验证码..."));
        assertFalse(verify.isShowing());
        // The first posted result carries REGISTER_SUCCESS, and the server now holds an SMS code
        // for the number.
        assertEquals("REGISTER_SUCCESS", codes.results.get(0).getResult());
        assertNotNull(server.smsCode(NUMBER));
        // another screen's tag starts no request
        EventBus.getDefault().post(new CodeResult("FINDPWD_SUCCESS", "t", "s", "x"));
        // The message is unchanged, so no new waiting dialog or reply replaced it.
        assertEquals("验证码已发送到您的手机，请注意查收！", message());

        // the countdown ticks each real second: any second of it will do
        Button button = activity.findViewById(R.id.btn_get_sms_code);
        // The button label becomes the remaining seconds with an s suffix, such as 59s; matching
        // any digits keeps the test independent of timing.
        waitFor(() -> button.getText().toString().matches("\\d+s"));
        assertFalse(button.isEnabled());
        // The countdown thread is found by its stack; its name must not start with CallApiService.
        assertFalse(countdownThread().getName().startsWith("CallApiService")); // not on the reply's thread
        // Rather than waiting out the whole countdown, its sleeps are interrupted until the thread
        // is gone.
        fastForwardCountdown();
        waitFor(button::isEnabled);
        // After the countdown the button is enabled again and shows its original label.
        assertEquals("获取验证码", button.getText().toString());
    }

    /** Ends the countdown's one-second sleeps at once: each interrupt ends one (the countdown thread prints it). */
    private static void fastForwardCountdown() {
        // Interrupted sleeps print stack traces to System.err, so it is swapped for a discarding
        // stream and restored in finally.
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Thread countdown;
            // At most 2000 rounds; each interrupts the current countdown thread and pauses 1 ms so
            // it can reach its next sleep, and the loop stops as soon as no thread runs the
            // activity's inner-class code.
            for (int i = 0; i < 2000 && (countdown = countdownThread()) != null; i++) {
                countdown.interrupt();
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            // An interrupt of the test thread itself fails the test.
            throw new AssertionError(e);
        } finally {
            System.setErr(err);
        }
    }

    /**
     * Identifies a thread by its live stack: any frame whose class name starts with
     * ActivityRegister$ belongs to a nested or anonymous class of the activity. Returns null once
     * no such frame runs, which is how the fast-forward loop ends.
     */
    private static Thread countdownThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(ActivityRegister.class.getName() + "$")) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void eachServerCodeIsShown() {
        // Eleven digits pass the screen's own checks, but the server rejects the number's format.
        assertEquals("手机格式不对！", register("12000001111", "112233", "123456"));
        // A two-character password fails the server's parameter check.
        assertEquals("参数不对！", register(NUMBER, "12", "123456"));
        // With no agents listed the server cannot find the owning agent id; agent 1 is added back
        // for the cases below.
        server.agents.clear();
        assertEquals("归属代理ID 没找到！", register(NUMBER, "112233", "123456"));
        server.agents.add("1");
        // USER, inherited from the base class, already has an account, as the reply shows.
        assertEquals("用户已经存在！", register(USER, "112233", "123456"));
        assertEquals("验证码错误！", register(NUMBER, "112233", "000000"));

        // A code for a second number is fetched before the successful registration, for the
        // too-fast check that follows it.
        String code2 = smsCodeFor("13900002222", null);
        ActivityRegister first = open(true);
        // The first screen gets a valid code straight from the server, which skips the
        // verification dialog.
        fill(NUMBER, "112233", smsCodeFor(NUMBER, null));
        open(true); // the next screen is ready beforehand: the stand-in refuses a second registration within 5 s
        first.findViewById(R.id.btn_ok).performClick();
        assertEquals("注册成功！", reply("正在注册..."));
        // The success dialog stays open while a second registration is tried on the newer screen.
        Dialog success = ShadowDialog.getLatestDialog();
        // register runs on the second screen opened above, so no new screen is started between the
        // two requests.
        assertEquals("注册太快！", register("13900002222", "112233", code2));
        // Once the dialog is confirmed, the checks below show the stored password, the saved
        // credentials and the first screen finishing with RESULT_OK.
        success.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("112233", server.account(NUMBER).pwd);
        CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
        assertEquals(NUMBER, prefs.getUsername());
        assertEquals("112233", prefs.getPassword());
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
    }
}
