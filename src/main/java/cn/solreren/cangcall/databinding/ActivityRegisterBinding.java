/*
 * Gives the register screen typed fields for its layout. These are a get-SMS-code button, four
 * inputs (number, password, password confirmation, SMS code) and four clear icons. bind looks
 * every view up and hands all ten to the private constructor in one call.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_register.
 */
public final class ActivityRegisterBinding implements ViewBinding {

    private final View rootView;

    public final Button btnGetSmsCode;
    public final EditText etNumber;
    public final EditText etPwd;
    public final EditText etPwdCfm;
    public final EditText etSmsCode;
    public final ImageView ivClearNumber;
    public final ImageView ivClearPwd;
    public final ImageView ivClearPwdCfm;
    public final ImageView ivClearCode;

    private ActivityRegisterBinding(View rootView, Button btnGetSmsCode, EditText etNumber, EditText etPwd, EditText etPwdCfm, EditText etSmsCode, ImageView ivClearNumber, ImageView ivClearPwd, ImageView ivClearPwdCfm, ImageView ivClearCode) {
        this.rootView = rootView;
        this.btnGetSmsCode = btnGetSmsCode;
        this.etNumber = etNumber;
        this.etPwd = etPwd;
        this.etPwdCfm = etPwdCfm;
        this.etSmsCode = etSmsCode;
        this.ivClearNumber = ivClearNumber;
        this.ivClearPwd = ivClearPwd;
        this.ivClearPwdCfm = ivClearPwdCfm;
        this.ivClearCode = ivClearCode;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityRegisterBinding bind(View rootView) {
        // Arguments are positional and must match the constructor's parameter order. The four
        // EditTexts share a type, and so do the four ImageViews. Swapping two of them compiles and
        // runs, for example binding iv_clear_pwd to ivClearNumber with no error. A missing id
        // leaves that field null.
        return new ActivityRegisterBinding(rootView,
                rootView.findViewById(R.id.btn_get_sms_code),
                rootView.findViewById(R.id.et_number),
                rootView.findViewById(R.id.et_pwd),
                rootView.findViewById(R.id.et_pwd_cfm),
                rootView.findViewById(R.id.et_sms_code),
                rootView.findViewById(R.id.iv_clear_number),
                rootView.findViewById(R.id.iv_clear_pwd),
                rootView.findViewById(R.id.iv_clear_pwd_cfm),
                rootView.findViewById(R.id.iv_clear_code));
    }
}
