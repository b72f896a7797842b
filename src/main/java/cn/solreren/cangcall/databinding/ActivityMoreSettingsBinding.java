/*
 * Binds the settings layout: six TextView entries named layout* and a logout button. The
 * constructor looks all of them up once, from the root passed to bind.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_more_settings: the views the screen reads.
 */
public final class ActivityMoreSettingsBinding implements ViewBinding {
    private final View rootView;
    public final TextView layoutBalance;
    public final TextView layoutCallList;
    public final TextView layoutChangePwd;
    public final TextView layoutAnswer;
    public final TextView layoutPrivacy;
    public final TextView layoutUpdate;
    public final Button btnLogout;

    /**
     * Every layout* field is declared TextView despite its name, so the views with these ids must
     * be TextViews or subclasses, or construction throws ClassCastException. A missing id only
     * gives null.
     */
    private ActivityMoreSettingsBinding(View rootView) {
        this.rootView = rootView;
        this.layoutBalance = rootView.findViewById(R.id.layout_balance);
        this.layoutCallList = rootView.findViewById(R.id.layout_call_list);
        this.layoutChangePwd = rootView.findViewById(R.id.layout_change_pwd);
        this.layoutAnswer = rootView.findViewById(R.id.layout_answer);
        this.layoutPrivacy = rootView.findViewById(R.id.layout_privacy);
        this.layoutUpdate = rootView.findViewById(R.id.layout_update);
        this.btnLogout = rootView.findViewById(R.id.btn_logout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMoreSettingsBinding bind(View rootView) {
        return new ActivityMoreSettingsBinding(rootView);
    }
}
