/*
 * Dialog built from dialog_verify_agreement whose two buttons both dismiss it; only btn_agree then
 * calls the OnAgreeListener passed in.
 */
package talvimex.sip.utils.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.solreren.cangcall.R;

/**
 * Asks the user to accept the member agreement before paying. "同意" closes the dialog and calls
 * the listener; "不同意" only closes it.
 */
public class VerifyAgreementDialog extends Dialog {

    private final OnAgreeListener mListener;

    public VerifyAgreementDialog(Context context, OnAgreeListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_agreement);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so onAgree runs with it already dismissed.
                dismiss();
                // The listener is called without a null check, so the constructor needs a non-null
                // one.
                mListener.onAgree();
            }
        });
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
