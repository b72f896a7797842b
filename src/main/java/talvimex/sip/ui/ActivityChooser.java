/*
 * Dialog-style screen shown for an outgoing call. It offers two ways to dial the number from the
 * intent extra: callback through ActivityWaiting, or a system call through
 * DialogCallChooser.SystemCall. Two checkboxes mirror the preferences "pre_is_enable" (boolean)
 * and "pref_choose_tc_key" (string "0" or "1"). Toggling a checkbox or its row writes the
 * preference and swaps the checkbox image. Before leaving, the screen usually sets
 * "first_intercept_key": to true after a callback or an empty number, and to the value of
 * "intercept_set_key" after a system call or the back key. exit() closes both TabHomeActivity and
 * this screen.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.solreren.cangcall.R;

import java.util.ArrayList;
import java.util.HashMap;

import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

/**
 *
 * 呼出电话时的选择界面
 */

public class ActivityChooser extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CheckBox cbIntercept, cbTc;
    private ListView itemList;
    /**
     * Filled from the ConstValues.ACTION_JCSIP_CALL_DATA extra in onCreate and passed on to
     * whichever call path is picked.
     */
    private String number;

    // the key for name and image
    private final String LIST_ITEM_IMAGE = "item_image";
    /**
     * These keys both fill the row maps and tell SimpleAdapter which map entry goes to which view.
     * onItemClick reads the chosen name back by the same key.
     */
    private final String LIST_ITEM_NAME = "item_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_chooser_list);

        initView();

        // Read after initView, so the list and checkboxes are already built even when the number
        // is empty and the screen exits at once.
        number = getIntent().getStringExtra(ConstValues.ACTION_JCSIP_CALL_DATA);
        if (StringTools.isNull(number)) {
            // record the state to shared preference
            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_intercept_key", true);
            Toast.makeText(ActivityChooser.this, "号码为空", Toast.LENGTH_LONG).show();
            exit();
        }

    }

    private void exit() {
        // Ends TabHomeActivity as well as this screen, so choosing or cancelling does not leave
        // the home tabs showing.
        TabHomeActivity.exit();
        ActivityChooser.this.finish();
    }

    // 界面初始化
    private void initView() {
        itemList = findViewById(R.id.customItemList);
        // create the list of item
        initList();
        itemList.setOnItemClickListener(this);

        findViewById(R.id.layout_settings_intercept).setOnClickListener(this);
        findViewById(R.id.layout_settings_tc).setOnClickListener(this);

        cbIntercept = findViewById(R.id.checkbox_settings_intercept);
        // The image is set by hand because the state is drawn with custom drawables. The listener
        // is attached only after setChecked, so loading the stored value does not write it back.
        boolean pre_enabled = CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("pre_is_enable");
        if (!pre_enabled) {
            cbIntercept.setButtonDrawable(R.drawable.checkbox_off);
        } else {
            cbIntercept.setButtonDrawable(R.drawable.checkbox_on);
        }
        cbIntercept.setChecked(pre_enabled);
        cbIntercept.setOnCheckedChangeListener(this);

        cbTc = findViewById(R.id.checkbox_settings_tc);
        String tc = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_tc_key");
        // Stored as a string: "0" is on (checked, on image), and "1" or anything else is off.
        if (tc.equals("0")) {
            cbTc.setButtonDrawable(R.drawable.checkbox_on);
        } else if (tc.equals("1")) {
            cbTc.setButtonDrawable(R.drawable.checkbox_off);
        } else {
            cbTc.setButtonDrawable(R.drawable.checkbox_off);
        }
        // Same order as for cbIntercept: image and checked state first, listener last.
        cbTc.setChecked(tc.equals("0"));
        cbTc.setOnCheckedChangeListener(this);
    }

    // 初始化ListView中的数据
    private void initList() {
        // Two rows in a fixed order, callback then system call, both with the same icon.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<>(); // create a list

        HashMap<String, Object> map = new HashMap<>(); // create a map data
        map.put(LIST_ITEM_IMAGE, R.drawable.call_icon);
        map.put(LIST_ITEM_NAME, getString(R.string.text_sip_callback));
        listItem.add(map);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(LIST_ITEM_IMAGE, R.drawable.call_icon);
        map2.put(LIST_ITEM_NAME, getString(R.string.text_sip_system_call));
        listItem.add(map2);

        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
                R.layout.dialog_list_item, new String[]{LIST_ITEM_IMAGE, LIST_ITEM_NAME},
                new int[]{R.id.custome_item_picture, R.id.custome_item_name});
        itemList.setAdapter(listItemAdapter);

    }

    // 列表点击监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The cast holds because the adapter was built from HashMap rows in initList.
        HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);

        String item_name = (String) map.get(LIST_ITEM_NAME);

        // Rows are matched by their displayed text against the string resources. A row with no
        // name skips both branches and exits without touching "first_intercept_key".
        if (StringTools.isNull(item_name)) {
        } else if (item_name.equals(getString(R.string.text_sip_callback))) {
            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_intercept_key", true);

            String userID = CallBackPreferencesWrapper.getInstance().getPhoneNumber();
            // The callback path needs a stored phone number; without one only a toast is shown,
            // yet the screen still exits below.
            if (!StringTools.isNull(userID)) {
                Intent mIntent = new Intent(ActivityChooser.this, ActivityWaiting.class);
                Bundle b = new Bundle();
                b.putString(ConstValues.DATA_CONTACT_NUMBER, number);
                mIntent.putExtras(b);
                startActivity(mIntent);
            } else {
                Toast.makeText(ActivityChooser.this, "账号未设置！", Toast.LENGTH_LONG).show();
            }

        } else if (item_name.equals(getString(R.string.text_sip_system_call))) {
            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_intercept_key",
                    CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("intercept_set_key"));
            DialogCallChooser.SystemCall(ActivityChooser.this, number);
        }
        // Runs after every row click, whichever branch was taken.
        exit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent mEvent) {
        // Acts only on the first key-down of Back, so holding the key does not fire twice.
        // Returning true consumes the event, so the default Back handling does not also run.
        if (mEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                && mEvent.getAction() == KeyEvent.ACTION_DOWN
                && mEvent.getRepeatCount() == 0) {
            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("first_intercept_key",
                    CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("intercept_set_key"));
            exit();
            return true;
        }
        return super.dispatchKeyEvent(mEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_settings_intercept:
                // Tapping the row flips the checkbox, which triggers onCheckedChanged and saves
                // the preference.
                cbIntercept.setChecked(!cbIntercept.isChecked());
                break;
            case R.id.layout_settings_tc:
                cbTc.setChecked(!cbTc.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbIntercept) {
            CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("pre_is_enable", isChecked);
            if (!isChecked) {
                cbIntercept.setButtonDrawable(R.drawable.checkbox_off);
            } else {
                cbIntercept.setButtonDrawable(R.drawable.checkbox_on);
            }
        } else if (buttonView == cbTc) {
            // Checked is stored as "0" and unchecked as "1", matching the reading in initView,
            // where only "0" counts as on.
            CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_choose_tc_key", isChecked ? "0" : "1");
            if (!isChecked) {
                cbTc.setButtonDrawable(R.drawable.checkbox_off);
            } else {
                cbTc.setButtonDrawable(R.drawable.checkbox_on);
            }
        }

    }

}
