package cn.solreren.cangcall.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_change_pwd; the screen looks its views up itself.
 */
public final class ActivityChangePwdBinding implements ViewBinding {
    private final View rootView;

    private ActivityChangePwdBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityChangePwdBinding bind(View rootView) {
        return new ActivityChangePwdBinding(rootView);
    }
}
