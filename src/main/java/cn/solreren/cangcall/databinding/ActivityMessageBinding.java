/*
 * Binds the message layout: a phone input, a contact button and a contact list, then a content
 * input and a send button. The constructor looks each one up from the root passed to bind.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_message: the views the screen reads.
 */
public final class ActivityMessageBinding implements ViewBinding {
    private final View rootView;
    public final EditText etPhone;
    public final Button btnContact;
    public final ListView lvContacts;
    public final EditText etContent;
    public final Button btnSend;

    /**
     * Each view is looked up once. A missing id leaves its field null, and a view of another type
     * makes its assignment throw ClassCastException.
     */
    private ActivityMessageBinding(View rootView) {
        this.rootView = rootView;
        this.etPhone = rootView.findViewById(R.id.et_phone);
        this.btnContact = rootView.findViewById(R.id.btn_contact);
        this.lvContacts = rootView.findViewById(R.id.lv_contacts);
        this.etContent = rootView.findViewById(R.id.et_content);
        this.btnSend = rootView.findViewById(R.id.btn_send);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMessageBinding bind(View rootView) {
        return new ActivityMessageBinding(rootView);
    }
}
