/*
 * Holds the recharges layout's root and its one ListView, lvRecharge, found by id when bind runs.
 * getRoot returns that root as given, and a missing id leaves lvRecharge null.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/** Binding of layout activity_recharges (written by hand: no binding compiler). */
public final class ActivityRechargesBinding implements ViewBinding {
    private final View rootView;
    public final ListView lvRecharge;

    private ActivityRechargesBinding(View rootView) {
        this.rootView = rootView;
        lvRecharge = rootView.findViewById(R.id.lv_recharge);
    }

    public static ActivityRechargesBinding bind(View rootView) {
        return new ActivityRechargesBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
