/*
 * Collects a phone number, password, confirmation and SMS code, checks them locally, and submits a
 * registration through CallApiService. Getting an SMS code takes two steps: the code button opens
 * a DialogImCode2 verification dialog, and a CodeResult event tagged "REGISTER_SUCCESS" arriving
 * over EventBus then calls getSmsCode with the returned token, session id and signature. Network
 * callbacks switch to the UI thread, and the registration result and the resend countdown reach
 * the shared handle Handler as Messages. The Handler shows the outcome dialogs, stores credentials
 * after success and re-enables the code button when the countdown ends. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityRegisterBinding;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import talvimex.sip.models.CodeResult;
import talvimex.sip.ui.utils.ActionModeCallbackInterceptor;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册界面
 */
public class ActivityRegister extends BaseActivity<ActivityRegisterBinding> implements View.OnClickListener {
    /**
     * One service instance serves both the registration request and the SMS code request.
     */
    private final CallApiService mCallApiService = new CallApiService();

    // verification dialog
    private DialogImCode2 mDialogImCode2 = null;

    // 同意注册协议和隐私协议
    private CheckBox cbReg;
    /**
     * Both boxes must be ticked before registering or requesting a code; onClick tests cbReg
     * first, then cbProv, and stops at the first unticked one.
     */
    private CheckBox cbProv;

    /**
     * 构造函数
     */
    public ActivityRegister() {
        super(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        viewInit();
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initView call from failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops CodeResult events from reaching an activity
        // that is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        // set a back button
        showBackButton();
        // Every clickable view below routes to the single onClick switch, which picks the action
        // by view id.
        binding.btnGetSmsCode.setOnClickListener(this);
        cbReg = findViewById(R.id.cb_protocol);
        cbProv = findViewById(R.id.cb_provicy);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_provicy).setOnClickListener(this);

        binding.ivClearNumber.setOnClickListener(this);
        binding.ivClearPwd.setOnClickListener(this);
        binding.ivClearPwdCfm.setOnClickListener(this);
        binding.ivClearCode.setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        // The number, confirmation and code watchers show their clear icon only while the field
        // holds text; INVISIBLE rather than GONE keeps the icon's space in the layout.
        binding.etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() < 1) {
                    binding.ivClearNumber.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivClearNumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() < 1) {
                } else {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etPwdCfm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() < 1) {
                    binding.ivClearPwdCfm.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivClearPwdCfm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() < 1) {
                    binding.ivClearCode.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivClearCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /* 设置输入框文本无法选中，复制 */
        binding.etNumber.setLongClickable(false);
        // Turning off long-click removes the long-press route to selecting, copying and pasting in
        // all four fields.
        binding.etPwd.setLongClickable(false);
        binding.etPwdCfm.setLongClickable(false);
        binding.etSmsCode.setLongClickable(false);

        // When MyApplication.isCompatible accepts M, each field also gets an
        // ActionModeCallbackInterceptor as its selection action-mode callback.
        if (MyApplication.isCompatible(Build.VERSION_CODES.M)) {
            binding.etNumber.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            binding.etPwd.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            binding.etPwdCfm.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            binding.etSmsCode.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The agreement checks run before any field is read, so no input is validated
                // until both boxes are ticked.
                if(!cbReg.isChecked())
                {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "请先同意注册协议！", true, false, false);
                    dialog.show();

                    return;
                }

                if(!cbProv.isChecked())
                {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "请先同意隐私协议！", true, false, false);
                    dialog.show();

                    return;
                }

                final String number = binding.etNumber.getText().toString();
                final String pwd = binding.etPwd.getText().toString();
                final String pwdCfm = binding.etPwdCfm.getText().toString();
                final String sms_code = binding.etSmsCode.getText().toString();

                // Checks run in this order: empty number, number format, empty password, password
                // mismatch, empty code. The first failure shows a dialog, moves focus to the field
                // at fault and returns without sending anything.
                if (StringTools.isNull(number)) {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), getString(R.string.register_number_null), true, false, false);
                    dialog.show();
                    binding.etNumber.requestFocus();

                    return;
                }

                if(!StringTools.isChinaMobilePhoneNumber(number)) {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "请输入11位手机号码！", true, false, false);
                    dialog.show();
                    binding.etNumber.requestFocus();

                    return;
                }

                if (StringTools.isNull(pwd)) {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), getString(R.string.register_pwd_null), true, false, false);
                    dialog.show();
                    binding.etPwd.requestFocus();

                    return;
                } else if (!pwd.equals(pwdCfm)) {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "两次输入的密码不一致！", true, false, false);
                    dialog.show();
                    binding.etPwdCfm.requestFocus();

                    return;
                } else if (StringTools.isNull(sms_code)) {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "验证码不能为空！", true, false, false);
                    dialog.show();
                    binding.etSmsCode.requestFocus();

                    return;
                }


                // The progress dialog stays up until the callback dismisses it on the UI thread.
                final TalvimexDialog mRegisterDialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.title_warning), getString(R.string.register_registering), false, true);
                mRegisterDialog.show();

                // Only the String overload of the callback does anything. It forwards the raw
                // result text to handle, which decides between success and error.
                mCallApiService.register(number, pwd, "", sms_code, new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(String request, String result) {
                        // The response can arrive off the main thread, so the dialog dismissal and
                        // the message post both run in runOnUiThread.
                        ActivityRegister.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = REGISTER_RESULT;
                                Bundle data = new Bundle();
                                data.putString(DATA_REGISTER_RESULT, result);
                                msg.setData(data);

                                if (mRegisterDialog != null) {
                                    mRegisterDialog.dismiss();
                                }
                                // The result is passed as a Bundle string under
                                // DATA_REGISTER_RESULT, and handleMessage reads it back under the
                                // same key.
                                ActivityRegister.this.handle.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void apiResponse(String request, ReturnData responseJson) {

                    }
                });
                break;
            case R.id.btn_login:
                Intent intent = new Intent(this, ActivityLogin.class);
                // Request code 1001 is how onActivityResult recognises the login screen's return.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_forget_pwd:
                // Finishing first removes the registration screen from the back stack, so going
                // back from password recovery skips it.
                finish();
                Intent intent2 = new Intent(this, ActivityFindPwd.class);
                startActivity(intent2);
                break;

            case R.id.iv_clear_number:
                binding.etNumber.setText("");
                break;

            case R.id.iv_clear_pwd:
                // This icon toggles masking instead of clearing text. If the password-variation
                // bit is clear, the field becomes a masked numeric field; otherwise it becomes
                // plain numeric. Both branches keep the numeric input class.
                if ((binding.etPwd.getInputType() & InputType.TYPE_NUMBER_VARIATION_PASSWORD) == 0) {
                    binding.etPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                } else {
                    binding.etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case R.id.iv_clear_pwd_cfm:
                binding.etPwdCfm.setText("");
                break;
            case R.id.iv_clear_code:
                binding.etSmsCode.setText("");
                break;
            case R.id.btn_get_sms_code:
                if(!cbReg.isChecked())
                {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "请先同意注册协议！", true, false, false);
                    dialog.show();

                    return;
                }

                if(!cbProv.isChecked())
                {
                    TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), "请先同意隐私协议！", true, false, false);
                    dialog.show();

                    return;
                }

                // The dialog is built once and reused. Its listener does nothing, because the
                // verification outcome comes back as an EventBus CodeResult whose result must
                // equal the "REGISTER_SUCCESS" tag passed here.
                if(mDialogImCode2 == null) {
                    mDialogImCode2 = new DialogImCode2(ActivityRegister.this, "REGISTER_SUCCESS", new DialogImCode2.DialogImCode2Listener() {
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
            case R.id.tv_protocol:
                Intent intent3 = new Intent(this, ActivityWeb.class);
                // ActivityWeb receives the document id under the "data.id" extra; the privacy case
                // below uses the same key.
                intent3.putExtra("data.id", ApiConfig.getProtocolId());
                startActivity(intent3);
                break;
            case R.id.tv_provicy:
                Intent intent4 = new Intent(this, ActivityWeb.class);
                intent4.putExtra("data.id", ApiConfig.getPrivacyId());
                startActivity(intent4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When login returns RESULT_OK, this screen also closes with RESULT_OK, passing the
        // success on to whatever opened it.
        if (requestCode == 1001) { //来自登录界面的Ok
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message action ids for the countdown.
     */
    private final int CUT_DOWN_SECONDS = 1;
    /**
     * Besides being a message id, CUT_DOWN_SECONDS also seeds the countdown length in getSmsCode.
     */
    private final int RESUME = 2;

    /**
     * Message action id.
     */
    private final int REGISTER_RESULT = 1000;

    /**
     * Data that binds to the message.
     */
    private final String DATA_REGISTER_RESULT = "data.register.result";

    /**
     * Basic handler.
     */
    private final Handler handle = new Handler() {
        // Runs on the looper of the thread that built the activity. Registration results and
        // countdown ticks from the worker thread are applied to views here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REGISTER_RESULT: {
                    String register_result = msg.getData().getString(DATA_REGISTER_RESULT);

                    // The result text is read as a number. Any value of zero or more counts as
                    // success; text that does not parse, including null, becomes -1 and takes the
                    // error branch. For example, "12" gives 12.0 and shows success, "-4" gives
                    // -4.0 and shows the code-error text, and "timeout" gives -1 and shows
                    // "timeout" itself.
                    Double number_msg = 0.00;
                    try {
                        number_msg = Double.parseDouble(register_result);
                    } catch (Exception ex) {
                        number_msg = -1d;
                    }

                    if (number_msg >= 0) {
                        // Credentials are stored and the sign-in is reported only when the user
                        // presses OK on the success dialog. The activity then finishes with
                        // RESULT_OK.
                        TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, new TalvimexDialog.TalvimexDialogListener() {
                            @Override
                            public void onOkClick() {
                                // The phone number is stored as both the phone number and the
                                // username.
                                CallBackPreferencesWrapper.getInstance().setPhoneNumber(binding.etNumber.getText().toString());
                                CallBackPreferencesWrapper.getInstance().setUsername(binding.etNumber.getText().toString());
                                CallBackPreferencesWrapper.getInstance().setPassword(binding.etPwd.getText().toString());
                                CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", true);
                                CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", true);
                                MobclickAgent.onProfileSignIn(binding.etNumber.getText().toString());

                                //result OK
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }, getString(R.string.register_dg_title), "注册成功！", true, false, false);
                        dialog.show();
                    } else {
                        // The default message is the raw server text. A null or empty result is
                        // replaced with a network message, and known codes from "-1" to "-6" are
                        // replaced with fixed explanations.
                        String dialogText = register_result;
                        if (StringTools.isNull(register_result)) {
                            dialogText = "网络不通畅！";
                        } else if (register_result.equals("0")) {
                            // register success
                            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", true);
                            MobclickAgent.onProfileSignIn(binding.etNumber.getText().toString());

                            dialogText = "注册成功！";
                        } else if (register_result.equals("-1")) {
                            dialogText = "归属代理ID 没找到！";
                        } else if (register_result.equals("-2")) {
                            dialogText = "用户已经存在！";
                        } else if (register_result.equals("-3")) {
                            dialogText = "参数不对！";
                        } else if (register_result.equals("-4")) {
                            dialogText = "验证码错误！";
                        } else if (register_result.equals("-5")) {
                            dialogText = "手机格式不对！";
                        } else if (register_result.equals("-6")) {
                            dialogText = "注册太快！";
                        }

                        TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.register_dg_title), dialogText, true, false, false);
                        dialog.show();
                    }
                }
                break;
                // arg1 carries the remaining seconds. The button stays disabled and shows for
                // example "119s" while ticks arrive.
                case CUT_DOWN_SECONDS:
                    //倒计时的显示
                    int num = msg.arg1;
                    binding.btnGetSmsCode.setEnabled(false);
                    binding.btnGetSmsCode.setText(num + "s");
                    break;

                // Sent once after the last tick; it re-enables the button and restores its label.
                case RESUME:
                    binding.btnGetSmsCode.setEnabled(true);
                    binding.btnGetSmsCode.setText("获取验证码");
                    break;

            }
        }
    };

    /**
     * 请求短信验证码
     *
     * @param nc_token 人机验证 token
     * @param csessionid 人机验证会话 id
     * @param sig 人机验证签名
     */
    private void getSmsCode(String nc_token, String csessionid, String sig)
    {
        // The number is checked again here because this path starts from the EventBus verification
        // result, not from the register button's checks.
        final String number = binding.etNumber.getText().toString();

        if (StringTools.isNull(number)) {
            TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, "获取验证码结果", getString(R.string.register_number_null), true, false, false);
            dialog.show();
            binding.etNumber.requestFocus();

            return;
        }

        if(!StringTools.isChinaMobilePhoneNumber(number)) {
            TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, "获取验证码结果", "请输入11位手机号码！", true, false, false);
            dialog.show();
            binding.etNumber.requestFocus();

            return;
        }

        final TalvimexDialog mGetCodeDialog = new TalvimexDialog(ActivityRegister.this, null, getString(R.string.title_warning), "正在获取验证码...", false, true);
        mGetCodeDialog.show();

        // The token, session id and signature from the verification dialog are forwarded unchanged
        // with the number.
        mCallApiService.getCode2022_2(number, nc_token, csessionid, sig, null, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String request, String responseJson) {
                final Integer status_msg;
                final String return_msg;

                // The JSON is parsed in the callback before switching threads. status_msg stays
                // null when the response is empty, which later routes to the failure dialog.
                if (StringTools.isNull(responseJson)) {
                    status_msg = null;
                    return_msg = "网络不通畅！";
                } else {
                    JsonObject jsonObject = GsonTools.fromJson(responseJson, JsonObject.class);

                    status_msg = GsonTools.parseJsonNodeAsInt(jsonObject, "status");
                    return_msg = GsonTools.parseJsonNodeAsString(jsonObject, "msg");
                }

                ActivityRegister.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mGetCodeDialog != null) {
                            mGetCodeDialog.dismiss();
                        }

                        // Only status 0 counts as sent. Any other or missing status shows the
                        // server's "msg" text.
                        if (status_msg != null && status_msg.equals(0)) {
                            TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, new TalvimexDialog.TalvimexDialogListener() {
                                @Override
                                public void onOkClick() {

                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }, "获取验证码结果", "验证码已发送到您的手机，请注意查收！", true, false, false);
                            dialog.show();
                        } else {
                            TalvimexDialog dialog = new TalvimexDialog(ActivityRegister.this, null, "获取验证码结果", return_msg, true, false, false);
                            dialog.show();
                        }
                    }
                });

                // The countdown starts only after a successful send, so a failed request leaves
                // the button usable.
                if (status_msg != null && status_msg.equals(0)) {
                    // 倒计时
                    new Thread(new Runnable() {
                        public void run() {
                            //倒计时的秒数
                            int i = CUT_DOWN_SECONDS + 119;
                            while (i-- > 0) {
                                Message msg = new Message();
                                msg.what = CUT_DOWN_SECONDS;
                                msg.arg1 = i;
                                // Views are never touched from this worker thread; each tick goes
                                // through handle.
                                handle.sendMessage(msg);
                                try {
                                    // An interrupted sleep is only logged and the loop goes on, so
                                    // the countdown still reaches RESUME.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            msg.what = RESUME;
                            handle.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void apiResponse(String request, ReturnData responseJson) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * With no thread mode set, EventBus delivers on the posting thread, which is why the body
     * switches to the UI thread itself.
     */
    @Subscribe
    public void onEventMainThread(CodeResult result) {

        // Results carrying any other tag are ignored, so other screens' verification events do not
        // trigger an SMS request here.
        if(result != null && "REGISTER_SUCCESS".equals(result.getResult())) {
            ActivityRegister.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mDialogImCode2 != null) {
                        mDialogImCode2.dismiss();
                        // Clearing the reference makes the next code-button press build a fresh
                        // verification dialog.
                        mDialogImCode2 = null;
                    }

                    getSmsCode(result.getNc_token(), result.getCsessionid(), result.getSig());
                }
            });
        }
    }
}
