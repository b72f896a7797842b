/*
 * Gives the screen the layout's single WebView, found by the id webview in bind and stored by the
 * private constructor. The field is null if the layout has no such id.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_provicy.
 */
public final class ActivityProvicyBinding implements ViewBinding {

    private final View rootView;

    public final WebView webview;

    private ActivityProvicyBinding(View rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityProvicyBinding bind(View rootView) {
        return new ActivityProvicyBinding(rootView, rootView.findViewById(R.id.webview));
    }
}
