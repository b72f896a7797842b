package cn.solreren.cangcall.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_call_log_list; the screen looks its views up itself.
 */
public final class ActivityCallLogListBinding implements ViewBinding {
    private final View rootView;

    private ActivityCallLogListBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCallLogListBinding bind(View rootView) {
        return new ActivityCallLogListBinding(rootView);
    }
}
