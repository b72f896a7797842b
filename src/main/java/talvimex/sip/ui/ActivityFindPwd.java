/*
 * Resets a password using the phone number, an SMS code and the new password. Asking for a code
 * first opens the human-check dialog DialogImCode2 tagged "FINDPWD_SUCCESS". A passed check
 * arrives as a CodeResult EventBus event, which dismisses the dialog and calls getSmsCode; a sent
 * code starts a 120-second countdown that keeps the button disabled. Submitting validates the
 * fields, shows a waiting dialog and calls findPwd. Server answers are shown through showResult,
 * which closes the screen only after a successful reset. EventBus registration happens in initView
 * and is undone in onDestroy, which also cancels the countdown.
 */
package talvimex.sip.ui;

import android.os.CountDownTimer;
import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityFindPwdBinding;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;

import talvimex.sip.models.CodeResult;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找回密码：用短信验证码重设密码
 */
public class ActivityFindPwd extends BaseActivity<ActivityFindPwdBinding> implements View.OnClickListener {

    private final CallApiService mCallApiService = new CallApiService();

    // 人机验证对话框
    private DialogImCode2 mDialogImCode2 = null;

    // 获取验证码后 120 秒内不能再取
    private CountDownTimer mCountDownTimer;

    public ActivityFindPwd() {
        super(R.layout.activity_find_pwd);
    }

    @Override
    protected void initView() {
        viewInit();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        setMyTitle(getString(R.string.find_pwd_title));
        showBackButton();
        binding.btnGetSmsCode.setOnClickListener(this);
        binding.btnOk.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The number is read once for both buttons, and each branch validates it with checkNumber
        // before going on.
        final String number = binding.etNumber.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_sms_code:
                if (!checkNumber(number)) {
                    return;
                }
                // The dialog is made once and reused until a successful check event sets it back
                // to null, so the next tap builds a fresh one. Its listener does nothing on
                // purpose; the check result arrives only as the CodeResult event.
                if (mDialogImCode2 == null) {
                    mDialogImCode2 = new DialogImCode2(this, "FINDPWD_SUCCESS", new DialogImCode2.DialogImCode2Listener() {
                        @Override
                        public void onOkClick(String result) {
                            // do nothing
                        }

                        @Override
                        public void onCancelClick() {
                            // do nothing
                        }
                    });
                }
                mDialogImCode2.show();
                break;
            case R.id.btn_ok:
                final String sms_code = binding.etSmsCode.getText().toString().trim();
                // The password is not trimmed, unlike the number and the code, so leading or
                // trailing spaces count as part of it.
                final String pwd = binding.etPwd.getText().toString();
                if (!checkNumber(number)) {
                    return;
                }
                // The checks run in order: number, code, password. The first failure shows a
                // dialog, focuses that field and stops without calling the server.
                if (StringTools.isNull(sms_code)) {
                    showResult("验证码不能为空！", false);
                    binding.etSmsCode.requestFocus();
                    return;
                }
                if (StringTools.isNull(pwd)) {
                    showResult("新密码不能为空！", false);
                    binding.etPwd.requestFocus();
                    return;
                }

                final TalvimexDialog mDialog = new TalvimexDialog(this, null, getString(R.string.title_warning), "正在提交...", false, true);
                mDialog.show();
                mCallApiService.findPwd(number, sms_code, pwd, new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(String request, final String result) {
                        // Dismissing and showing dialogs are posted to the UI thread, because the
                        // code does not assume which thread the callback runs on.
                        ActivityFindPwd.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.dismiss();
                                // "0" 成功，"-1" 验证码错误，"-2" 用户不存在，"-3" 参数不对
                                String resp = StringTools.isNull(result) ? "网络不通畅！"
                                        : result.equals("0") ? "密码已重设，请用新密码登录！"
                                        : result.equals("-1") ? "验证码错误！"
                                        : result.equals("-2") ? "用户不存在！"
                                        : result.equals("-3") ? "参数不对！" : result;
                                // Only an exact "0" counts as success and closes the screen after
                                // OK. An unknown code such as "-5" is shown as it stands, and an
                                // empty result shows the network message.
                                showResult(resp, "0".equals(result));
                            }
                        });
                    }

                    @Override
                    public void apiResponse(String request, ReturnData responseJson) {

                    }
                });
                break;
        }
    }

    /**
     * Returns true only for a non-empty number that StringTools accepts as a mainland mobile
     * number. Otherwise it shows the matching message, focuses the number field and returns false.
     */
    private boolean checkNumber(String number) {
        if (StringTools.isNull(number)) {
            showResult(getString(R.string.register_number_null), false);
        } else if (!StringTools.isChinaMobilePhoneNumber(number)) {
            showResult("请输入11位手机号码！", false);
        } else {
            return true;
        }
        binding.etNumber.requestFocus();
        return false;
    }

    // 成功时确认后关闭本界面
    private void showResult(String msg, final boolean finishOnOk) {
        // The cancel action does nothing, so only OK on a success message ends the screen.
        new TalvimexDialog(this, new TalvimexDialog.TalvimexDialogListener() {
            @Override
            public void onOkClick() {
                if (finishOnOk) {
                    finish();
                }
            }

            @Override
            public void onCancelClick() {

            }
        }, getString(R.string.find_pwd_title), msg, true, false, false).show();
    }

    /**
     * The number is read from the field again at this point, so an edit made while the check
     * dialog was open is the one sent. The "findpwd" argument marks the code's purpose for the
     * server.
     */
    private void getSmsCode(String nc_token, String csessionid, String sig) {
        final TalvimexDialog mGetCodeDialog = new TalvimexDialog(this, null, getString(R.string.title_warning), "正在获取验证码...", false, true);
        mGetCodeDialog.show();

        mCallApiService.getCode2022_2(binding.etNumber.getText().toString().trim(), nc_token, csessionid, sig, "findpwd", new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String request, String responseJson) {
                // An empty reply gives a null object, so status is null and msg is the network
                // message. A reply that parses but has no status falls to the else branch and
                // shows its own msg.
                JsonObject jsonObject = StringTools.isNull(responseJson) ? null : GsonTools.fromJson(responseJson, JsonObject.class);
                final Integer status = jsonObject == null ? null : GsonTools.parseJsonNodeAsInt(jsonObject, "status");
                final String msg = jsonObject == null ? "网络不通畅！" : GsonTools.parseJsonNodeAsString(jsonObject, "msg");

                ActivityFindPwd.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetCodeDialog.dismiss();
                        // For this call a status of 0 means the code was sent; any other status or
                        // a missing one shows msg.
                        if (status != null && status.equals(0)) {
                            showResult("验证码已发送到您的手机，请注意查收！", false);
                            startCountDown();
                        } else {
                            showResult(msg, false);
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String request, ReturnData responseJson) {

            }
        });
    }

    private void startCountDown() {
        binding.btnGetSmsCode.setEnabled(false);
        // The timer runs for 120000 ms with 1 s ticks. onTick shows the whole seconds left, for
        // example 119500 ms shows "119s". onDestroy cancels the timer so no tick touches views
        // after the screen is gone.
        mCountDownTimer = new CountDownTimer(120 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.btnGetSmsCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                binding.btnGetSmsCode.setEnabled(true);
                binding.btnGetSmsCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * 人机验证通过后再请求短信验证码
     */
    @Subscribe
    public void onEventMainThread(final CodeResult result) {
        // Only events tagged "FINDPWD_SUCCESS", the tag given to this screen's dialog, are
        // handled. A plain @Subscribe uses EventBus's posting thread mode, so the work is posted
        // to the UI thread explicitly.
        if (result != null && "FINDPWD_SUCCESS".equals(result.getResult())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dropping the dialog here means a later tap on the button starts a fresh
                    // human check.
                    if (mDialogImCode2 != null) {
                        mDialogImCode2.dismiss();
                        mDialogImCode2 = null;
                    }
                    getSmsCode(result.getNc_token(), result.getCsessionid(), result.getSig());
                }
            });
        }
    }
}
