/*
 * Holds the root of the account-info layout and three text views that the constructor looks up
 * once from it, when bind runs. The constructor is private, so bind is the only way to build one.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_account_info: the views the screen reads.
 */
public final class ActivityAccountInfoBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvNumber;
    public final TextView tvBalance;
    public final TextView tvValidate;

    /**
     * findViewById gives null for an id the inflated layout lacks, so a field can be null rather
     * than raising an error.
     */
    private ActivityAccountInfoBinding(View rootView) {
        this.rootView = rootView;
        this.tvNumber = rootView.findViewById(R.id.tv_number);
        this.tvBalance = rootView.findViewById(R.id.tv_balance);
        this.tvValidate = rootView.findViewById(R.id.tv_validate);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAccountInfoBinding bind(View rootView) {
        return new ActivityAccountInfoBinding(rootView);
    }
}
