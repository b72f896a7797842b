/*
 * Exposes five views of the password-reset layout as public final fields: number, SMS code, the
 * get-code button, the new password and the confirm button. bind fixes all five once.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_find_pwd.
 */
public final class ActivityFindPwdBinding implements ViewBinding {

    private final View rootView;

    public final EditText etNumber;
    public final EditText etSmsCode;
    public final Button btnGetSmsCode;
    public final EditText etPwd;
    public final Button btnOk;

    private ActivityFindPwdBinding(View rootView, EditText etNumber, EditText etSmsCode, Button btnGetSmsCode, EditText etPwd, Button btnOk) {
        this.rootView = rootView;
        this.etNumber = etNumber;
        this.etSmsCode = etSmsCode;
        this.btnGetSmsCode = btnGetSmsCode;
        this.etPwd = etPwd;
        this.btnOk = btnOk;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookups are positional and must follow the constructor's order. Swapping two EditText
     * lookups still compiles but wires the wrong fields. Swapping an EditText with a Button throws
     * ClassCastException. A missing id leaves that field null.
     */
    public static ActivityFindPwdBinding bind(View rootView) {
        return new ActivityFindPwdBinding(rootView,
                rootView.findViewById(R.id.et_number),
                rootView.findViewById(R.id.et_sms_code),
                rootView.findViewById(R.id.btn_get_sms_code),
                rootView.findViewById(R.id.et_pwd),
                rootView.findViewById(R.id.btn_ok));
    }
}
