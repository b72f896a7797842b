package talvimex.sip.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.solreren.cangcall.R;

/**
 * The app's message dialog: a title, a message and an OK button (with a cancel button if asked).
 * A waiting dialog shows a progress bar instead of buttons and stays until dismissed.
 */
public class TalvimexDialog extends Dialog implements View.OnClickListener {

    public interface TalvimexDialogListener {
        void onOkClick();

        void onCancelClick();
    }

    private final TalvimexDialogListener listener;
    private final String title;
    private final String message;
    private final boolean waiting;
    private final boolean showCancel;

    /**
     * @param cancelable Back and a touch outside close it
     * @param waiting    a progress bar instead of buttons
     */
    public TalvimexDialog(Context context, TalvimexDialogListener listener, String title, String message,
                          boolean cancelable, boolean waiting) {
        this(context, listener, title, message, cancelable, waiting, false);
    }

    /**
     * @param showCancel a cancel button beside OK
     */
    public TalvimexDialog(Context context, TalvimexDialogListener listener, String title, String message,
                          boolean cancelable, boolean waiting, boolean showCancel) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.waiting = waiting;
        this.showCancel = showCancel;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_talvimex);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.pb_dialog_waiting).setVisibility(waiting ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_dialog_buttons).setVisibility(waiting ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_dialog_cancel).setVisibility(showCancel ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_dialog_ok) {
            listener.onOkClick();
        } else {
            listener.onCancelClick();
        }
    }
}
