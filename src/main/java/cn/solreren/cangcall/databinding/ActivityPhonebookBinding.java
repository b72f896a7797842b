/*
 * Binds the phonebook layout's contact ListView and its tvEmpty text. Both are looked up once when
 * bind builds the object, and getRoot returns the given root unchanged. A missing id leaves its
 * field null.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_phonebook: the views the screen reads.
 */
public final class ActivityPhonebookBinding implements ViewBinding {
    private final View rootView;
    public final ListView lvContacts;
    public final TextView tvEmpty;

    private ActivityPhonebookBinding(View rootView) {
        this.rootView = rootView;
        this.lvContacts = rootView.findViewById(R.id.lv_contacts);
        this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityPhonebookBinding bind(View rootView) {
        return new ActivityPhonebookBinding(rootView);
    }
}
