/*
 * Keeps only the root view of the dialer layout and returns it unchanged from getRoot. bind does
 * no lookups, so it never fails because of what the layout contains.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_dialer (ActivityDialer looks its views up itself).
 */
public final class ActivityDialerBinding implements ViewBinding {

    private final View rootView;

    private ActivityDialerBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityDialerBinding bind(View rootView) {
        return new ActivityDialerBinding(rootView);
    }
}
