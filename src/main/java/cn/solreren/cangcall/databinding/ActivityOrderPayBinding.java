/*
 * Binds the order-pay layout's layoutXy container, ivXy image and tvXy text. All three are looked
 * up once from the root view passed to bind.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/** Binding of layout activity_order_pay (written by hand: no binding compiler). */
public final class ActivityOrderPayBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout layoutXy;
    public final ImageView ivXy;
    public final TextView tvXy;

    /**
     * The fields are assigned without this., which works because the only parameter is rootView.
     * Any id absent from the layout leaves its field null.
     */
    private ActivityOrderPayBinding(View rootView) {
        this.rootView = rootView;
        layoutXy = rootView.findViewById(R.id.layout_xy);
        ivXy = rootView.findViewById(R.id.iv_xy);
        tvXy = rootView.findViewById(R.id.tv_xy);
    }

    public static ActivityOrderPayBinding bind(View rootView) {
        return new ActivityOrderPayBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
