/*
 * Lets the user pick the callback answer mode stored under "pref_choose_dialcallback_answer_key":
 * "1", "2", or "0" for rb_answer_user. The stored value preselects a radio button, and a change in
 * selection updates only the answer field. The choice is written back only on OK; Cancel finishes
 * without saving.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.solreren.cangcall.R;

import talvimex.sip.utils.CallBackPreferencesWrapper;

/**
 * Set answer call mode
 */
public class ActivitySetAnswer extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgCallback;

    private String answer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_answer);

        initView();
    }

    private void initView() {
        rgCallback = findViewById(R.id.rg_callback_answer);
        // Any stored value other than "1" or "2" preselects rb_answer_user.
        answer = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_dialcallback_answer_key");

        if (answer.equals("1")) {
            rgCallback.check(R.id.rb_answer1);
        } else if (answer.equals("2")) {
            rgCallback.check(R.id.rb_answer2);
        } else {
            rgCallback.check(R.id.rb_answer_user);
        }

        // The listener is attached after the initial check, so the preselection does not call
        // onCheckedChanged.
        rgCallback.setOnCheckedChangeListener(this);
        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_cancel:
                finish();
                break;
            case R.id.dialog_btn_ok:
                // If the user changed nothing, answer still holds the loaded value and OK writes
                // it back as it was.
                CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_choose_dialcallback_answer_key", answer);

                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == rgCallback) {
            switch (checkedId) {
                case R.id.rb_answer1:
                    this.answer = "1";

                    break;
                case R.id.rb_answer2:
                    this.answer = "2";

                    break;
                case R.id.rb_answer_user:
                    this.answer = "0";

                    break;
            }
        }
    }
}
