/*
 * Gives the call screen typed access to the called number, the call status text and the hang-up
 * button of one inflated layout. bind looks the views up and passes them to the private
 * constructor, which only stores them.
 */
package cn.solreren.cangcall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.solreren.cangcall.R;

/**
 * Binding of layout activity_agora_call.
 */
public final class ActivityAgoraCallBinding implements ViewBinding {

    private final View rootView;

    public final TextView tvCallNumber;
    public final TextView tvCallStatus;
    public final Button btnHangup;

    private ActivityAgoraCallBinding(View rootView, TextView tvCallNumber, TextView tvCallStatus, Button btnHangup) {
        this.rootView = rootView;
        this.tvCallNumber = tvCallNumber;
        this.tvCallStatus = tvCallStatus;
        this.btnHangup = btnHangup;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAgoraCallBinding bind(View rootView) {
        // The three lookups are passed by position into the constructor. A missing id yields a
        // null field, and a view of another type throws ClassCastException on this line.
        return new ActivityAgoraCallBinding(rootView, rootView.findViewById(R.id.tv_call_number),
                rootView.findViewById(R.id.tv_call_status), rootView.findViewById(R.id.btn_hangup));
    }
}
