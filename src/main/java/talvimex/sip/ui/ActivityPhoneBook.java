/*
 * Contacts tab. After the contacts permission check calls ok, it reads all contacts through
 * ContactsWrapper into name and number maps and shows them in a two-line SimpleAdapter. Tapping a
 * row hands that number to TabHomeActivity.setNumberToDial. contactRows and contactAdapter are
 * static so other screens can build the same list.
 */
package talvimex.sip.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityPhonebookBinding;

import com.zaldalor.mylibrary.util.PermissionDetectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talvimex.sip.contacts.ContactsWrapper;

/**
 * 联系人 tab: the phone's contacts; a tap puts the number into the dialer.
 */
public class ActivityPhoneBook extends BaseActivity<ActivityPhonebookBinding> implements AdapterView.OnItemClickListener {

    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_NUMBER = "item_number";

    /**
     * This list is replaced, not filled, in ok(). onItemClick indexes it by position, so it must
     * stay the same list the adapter shows.
     */
    private List<Map<String, String>> mContacts = new ArrayList<Map<String, String>>();

    public ActivityPhoneBook() {
        super(R.layout.activity_phonebook);
    }

    @Override
    protected void initView() {
        viewInit();
        hideBackButton();
        setMyTitle("联系人");
        binding.lvContacts.setEmptyView(binding.tvEmpty);
        binding.lvContacts.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is set only inside ok(); until then the ListView has no adapter and shows
        // its empty view.
        PermissionDetectionUtil.INSTANCE.contacts(this, new PermissionDetectionUtil.DetectionListener() {
            @Override
            public void ok() {
                mContacts = contactRows(ActivityPhoneBook.this);
                binding.lvContacts.setAdapter(contactAdapter(ActivityPhoneBook.this, mContacts));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mContacts directly, which lines up because that same list backs the
        // adapter.
        TabHomeActivity.setNumberToDial(mContacts.get(position).get(ITEM_NUMBER));
    }

    /**
     * Name and number rows of all contacts, also used by the message tab.
     */
    public static List<Map<String, String>> contactRows(Context context) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        List<ContentValues> persons = ContactsWrapper.getInstance().getAllContactsList(context);
        for (ContentValues person : persons) {
            // The keys match the from array in contactAdapter. ContentValues.getAsString returns
            // null for a missing key, so a contact without a name or number gives a null entry.
            Map<String, String> row = new HashMap<String, String>();
            row.put(ITEM_NAME, person.getAsString(ContactsWrapper.NAME));
            row.put(ITEM_NUMBER, person.getAsString(ContactsWrapper.NUMBER));
            rows.add(row);
        }
        return rows;
    }

    public static SimpleAdapter contactAdapter(Context context, List<Map<String, String>> rows) {
        // simple_list_item_2 puts the name in text1 and the number in text2.
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{ITEM_NAME, ITEM_NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2});
    }
}
