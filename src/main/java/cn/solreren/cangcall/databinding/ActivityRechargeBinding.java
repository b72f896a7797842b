/*
 * Binds the recharge layout: the ivAlipay and ivWx images, plus a layoutXy, ivXy and tvXy trio
 * with the same ids as the order-pay binding. Each one is looked up once in the constructor.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/** Binding of layout activity_recharge (written by hand: no binding compiler). */
public final class ActivityRechargeBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivAlipay;
    public final ImageView ivWx;
    public final LinearLayout layoutXy;
    public final ImageView ivXy;
    public final TextView tvXy;

    /**
     * Lookups search only inside rootView. A missing id yields null, and a view of another type
     * throws ClassCastException at its assignment.
     */
    private ActivityRechargeBinding(View rootView) {
        this.rootView = rootView;
        ivAlipay = rootView.findViewById(R.id.iv_alipay);
        ivWx = rootView.findViewById(R.id.iv_wx);
        layoutXy = rootView.findViewById(R.id.layout_xy);
        ivXy = rootView.findViewById(R.id.iv_xy);
        tvXy = rootView.findViewById(R.id.tv_xy);
    }

    public static ActivityRechargeBinding bind(View rootView) {
        return new ActivityRechargeBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
