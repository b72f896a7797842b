/*
 * Lets the user change the account password: it shows the stored phone number and collects the old
 * password, the new one and a confirmation. These are checked locally, then sent through
 * CallApiService.changePwd with the stored username. Each password field has a clear icon that is
 * visible only while the field holds text, and long-press and text-selection menus are blocked on
 * those fields. A progress dialog covers the request; the reply string is mapped to a message in a
 * result dialog, and only a reply of "0" closes the activity when OK is pressed.
 */
package talvimex.sip.ui;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityChangePwdBinding;
import cn.solreren.services.CallApiService;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import talvimex.sip.ui.utils.ActionModeCallbackInterceptor;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

public class ActivityChangePwd extends BaseActivity<ActivityChangePwdBinding> implements View.OnClickListener {

    /**
     * Shows the stored phone number only; the request itself uses the stored username.
     */
    private EditText etPhone;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdCfm;
    private final CallApiService mCallApiService = new CallApiService();
    private View vClearOldPwd;
    private View vClearNewPwd;
    private View vClearNewPwdCfm;

    public ActivityChangePwd() {
        super(R.layout.activity_change_pwd);
    }

    @Override
    protected void initView() {
        viewInit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void viewInit() {
        super.viewInit();
        setMyTitle("修改密码");
        etPhone = findViewById(R.id.et_phone);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etNewPwdCfm = findViewById(R.id.et_new_pwd_cfm);
        // One click handler serves the submit button and the three clear icons, dispatched by view
        // id.
        findViewById(R.id.btn_ok).setOnClickListener(this);

        vClearOldPwd = findViewById(R.id.iv_clear_old_pwd);
        vClearNewPwd = findViewById(R.id.iv_clear_new_pwd);
        vClearNewPwdCfm = findViewById(R.id.iv_clear_new_pwd_cfm);

        vClearOldPwd.setOnClickListener(this);
        vClearNewPwd.setOnClickListener(this);
        vClearNewPwdCfm.setOnClickListener(this);

        // Prefilled from preferences, so the user sees which account is being changed.
        etPhone.setText(CallBackPreferencesWrapper.getInstance().getPhoneNumber());
        // The icon is shown from the first character on and hidden when the field is emptied.
        // INVISIBLE rather than GONE keeps the row layout from shifting.
        etOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() >= 1) {
                    vClearOldPwd.setVisibility(View.VISIBLE);
                } else {
                    vClearOldPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() >= 1) {
                    vClearNewPwd.setVisibility(View.VISIBLE);
                } else {
                    vClearNewPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPwdCfm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() >= 1) {
                    vClearNewPwdCfm.setVisibility(View.VISIBLE);
                } else {
                    vClearNewPwdCfm.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Turning off long-click removes the long-press route to the copy and paste menu on the
        // password fields.
        etOldPwd.setLongClickable(false);
        etNewPwd.setLongClickable(false);
        etNewPwdCfm.setLongClickable(false);

        // Selection can still begin in other ways, so these fields also get an
        // ActionModeCallbackInterceptor, installed only when isCompatible(M) holds.
        if (MyApplication.isCompatible(Build.VERSION_CODES.M)) {
            etOldPwd.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            etNewPwd.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
            etNewPwdCfm.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        }
    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties its field, and the field's TextWatcher then hides that icon
        // again.
        switch (v.getId()) {
            case R.id.btn_ok:
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String newPwdCfm = etNewPwdCfm.getText().toString();

                // Checks run in a fixed order: old, new, confirmation, then match. Only the first
                // failure is reported, with focus moved to that field. For example, an empty old
                // password and a mismatched confirmation give only the "旧密码不能为空！" message.
                if (StringTools.isNull(oldPwd)) {
                    new TalvimexDialog(this, null, "修改密码结果", "旧密码不能为空！",
                            true, false, false).show();
                    etOldPwd.requestFocus();
                    return;
                }
                if (StringTools.isNull(newPwd)) {
                    new TalvimexDialog(this, null, "修改密码结果", "新密码不能为空！",
                            true, false, false).show();
                    etNewPwd.requestFocus();
                    return;
                }
                if (StringTools.isNull(newPwdCfm)) {
                    new TalvimexDialog(this, null, "修改密码结果", "确认新密码不能为空！",
                            true, false, false).show();
                    etNewPwdCfm.requestFocus();
                    return;
                }
                // Exact String equality, so "abc" and "abc " count as different and the
                // confirmation field gets focus.
                if (!newPwdCfm.equals(newPwd)) {
                    new TalvimexDialog(this, null, "修改密码结果", "两次输入的新密码不一致！",
                            true, false, false).show();
                    etNewPwdCfm.requestFocus();
                    return;
                }

                // Kept in a final local so the reply callback can dismiss it once the request
                // returns.
                final TalvimexDialog mDialog = new TalvimexDialog(this, null, "修改密码", "正在提交...",
                        false, true);
                mDialog.show();
                // Sent with the username from preferences, not the phone number shown in etPhone.
                mCallApiService.changePwd(CallBackPreferencesWrapper.getInstance().getUsername(),
                        oldPwd, newPwd, new HttpThirdApiResponseCallback() {
                            @Override
                            public void apiResponse(String requestTag, ReturnData returnData) {

                            }

                            @Override
                            public void apiResponse(String requestTag, final String responseTag) {
                                // The reply may arrive off the main thread, and dialogs must be
                                // dismissed and shown on the UI thread.
                                ActivityChangePwd.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                        // A reply that StringTools.isNull treats as empty becomes
                                        // the network message. "0", "-1", "-2" and "-3" map to
                                        // success, wrong old password, other system error and bad
                                        // parameters. Any other reply, such as "-4", is shown as
                                        // the raw string.
                                        String resp = StringTools.isNull(responseTag) ? "网络不通畅！"
                                                : responseTag.equals("0") ? "修改密码成功！"
                                                : responseTag.equals("-1") ? "旧密码错误！"
                                                : responseTag.equals("-2") ? "系统其它错误！"
                                                : responseTag.equals("-3") ? "参数不对！" : responseTag;
                                        final TalvimexDialog dialog = new TalvimexDialog(ActivityChangePwd.this,
                                                new TalvimexDialog.TalvimexDialogListener() {
                                                    @Override
                                                    public void onOkClick() {
                                                        // Only success closes the screen; on any other
                                                        // result the user stays with the fields still filled
                                                        // in to try again.
                                                        if ("0".equals(responseTag)) {
                                                            ActivityChangePwd.this.finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancelClick() {

                                                    }
                                                }, "修改密码结果", resp,
                                                true, false, false);
                                        dialog.show();
                                    }
                                });
                            }
                        });
                break;
            case R.id.iv_clear_old_pwd:
                etOldPwd.setText("");
                break;
            case R.id.iv_clear_new_pwd:
                etNewPwd.setText("");
                break;
            case R.id.iv_clear_new_pwd_cfm:
                etNewPwdCfm.setText("");
                break;
            default:
                break;
        }
    }
}
