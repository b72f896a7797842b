/*
 * Exposes the login layout's number and password inputs, its login button, and the register and
 * forgot-password texts as final fields, set once in bind.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {

    private final View rootView;

    public final EditText etNumber;
    public final EditText etPwd;
    public final Button btnLogin;
    public final TextView tvRegister;
    public final TextView tvForgetPwd;

    private ActivityLoginBinding(View rootView, EditText etNumber, EditText etPwd, Button btnLogin, TextView tvRegister, TextView tvForgetPwd) {
        this.rootView = rootView;
        this.etNumber = etNumber;
        this.etPwd = etPwd;
        this.btnLogin = btnLogin;
        this.tvRegister = tvRegister;
        this.tvForgetPwd = tvForgetPwd;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Arguments are positional. etNumber and etPwd share a type, and so do tvRegister and
     * tvForgetPwd, so swapping either pair compiles and quietly binds the wrong view. A missing id
     * leaves the field null.
     */
    public static ActivityLoginBinding bind(View rootView) {
        return new ActivityLoginBinding(rootView,
                rootView.findViewById(R.id.et_number),
                rootView.findViewById(R.id.et_pwd),
                rootView.findViewById(R.id.btn_login),
                rootView.findViewById(R.id.tv_register),
                rootView.findViewById(R.id.tv_forget_pwd));
    }
}
