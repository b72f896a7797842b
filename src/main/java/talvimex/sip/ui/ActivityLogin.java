/*
 * Logs in with a number and password through CallApiService.login while a waiting dialog is shown.
 * On status 1 it saves the number as username and phone number, the password, the callkey from
 * datas and a first-launch flag in CallBackPreferencesWrapper. It then posts LoginResult
 * "LOGIN_SUCCESS" on EventBus and finishes with RESULT_OK. Any other status shows the reply's msg,
 * and a reply with no status shows a network message. Registration is started for a result; on
 * RESULT_OK the stored credentials are put into the fields and login runs without a tap. Back
 * posts "LOGIN_CANCEL" before closing.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityLoginBinding;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;

import talvimex.sip.models.LoginResult;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class ActivityLogin extends BaseActivity<ActivityLoginBinding> implements View.OnClickListener {

    private final CallApiService mCallApiService = new CallApiService();

    // 注册界面的请求码
    private static final int REQUEST_REGISTER = 1002;

    public ActivityLogin() {
        super(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        viewInit();
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        setMyTitle(getString(R.string.login_title));
        // 返回键取消登录，标题栏不放返回按钮
        hideBackButton();
        binding.btnLogin.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvForgetPwd.setOnClickListener(this);

        // 退出登录后保留上次的用户名
        binding.etNumber.setText(CallBackPreferencesWrapper.getInstance().getUsername());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, ActivityRegister.class), REQUEST_REGISTER);
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ActivityFindPwd.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后用刚注册的账号登录，取得通话密钥
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            // Both fields are filled from stored preferences, not from the returned Intent, which
            // is ignored.
            binding.etNumber.setText(CallBackPreferencesWrapper.getInstance().getUsername());
            binding.etPwd.setText(CallBackPreferencesWrapper.getInstance().getPassword());
            login();
        }
    }

    private void login() {
        final String number = binding.etNumber.getText().toString().trim();
        // The password is sent as typed, with no trimming, while the number is trimmed.
        final String pwd = binding.etPwd.getText().toString();

        if (StringTools.isNull(number)) {
            new TalvimexDialog(this, null, getString(R.string.login_title), getString(R.string.login_number_null), true, false, false).show();
            binding.etNumber.requestFocus();
            return;
        }
        if (StringTools.isNull(pwd)) {
            new TalvimexDialog(this, null, getString(R.string.login_title), getString(R.string.login_pwd_null), true, false, false).show();
            binding.etPwd.requestFocus();
            return;
        }

        final TalvimexDialog mLoginDialog = new TalvimexDialog(this, null, getString(R.string.title_warning), getString(R.string.login_logining), false, true);
        mLoginDialog.show();

        // 回复为 JSON：status 1 为成功，datas.callkey 为通话密钥，否则 msg 为原因
        mCallApiService.login(number, pwd, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String request, String responseJson) {
                // An empty reply gives a null object, so status is null and the network message is
                // shown. The object is kept so the success branch can read datas and msg from it.
                final JsonObject jsonObject = StringTools.isNull(responseJson) ? null : GsonTools.fromJson(responseJson, JsonObject.class);
                final Integer status = jsonObject == null ? null : GsonTools.parseJsonNodeAsInt(jsonObject, "status");

                ActivityLogin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoginDialog.dismiss();

                        if (status == null) {
                            new TalvimexDialog(ActivityLogin.this, null, getString(R.string.login_title), "网络不通畅！", true, false, false).show();
                        } else if (status.equals(1)) {
                            CallBackPreferencesWrapper.getInstance().setUsername(number);
                            CallBackPreferencesWrapper.getInstance().setPhoneNumber(number);
                            CallBackPreferencesWrapper.getInstance().setPassword(pwd);
                            CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_call_key", GsonTools.parseJsonNodeAsString(GsonTools.parseJsonNodeAsObject(jsonObject, "datas"), "callkey"));
                            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_launch_suceeded_once_key", true);

                            EventBus.getDefault().post(new LoginResult("LOGIN_SUCCESS"));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            // Any status other than 1, for example 0, shows the server's msg text
                            // as the reason.
                            new TalvimexDialog(ActivityLogin.this, null, getString(R.string.login_title), GsonTools.parseJsonNodeAsString(jsonObject, "msg"), true, false, false).show();
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String request, ReturnData responseJson) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // 不登录就不能使用，取消登录由主界面结束程序
        EventBus.getDefault().post(new LoginResult("LOGIN_CANCEL"));
        // The cancel event is posted before super, so receivers get it before this screen
        // finishes.
        super.onBackPressed();
    }
}
