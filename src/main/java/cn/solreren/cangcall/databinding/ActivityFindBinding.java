/*
 * Wraps the root view of the find layout without looking up any child view, so bind accepts any
 * view and getRoot returns that same view.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of layout activity_find (written by hand: no binding compiler). */
public final class ActivityFindBinding implements ViewBinding {
    private final View rootView;

    private ActivityFindBinding(View rootView) {
        this.rootView = rootView;
    }

    public static ActivityFindBinding bind(View rootView) {
        return new ActivityFindBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
