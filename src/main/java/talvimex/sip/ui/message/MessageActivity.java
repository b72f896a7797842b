/*
 * Lets the user write a short message to a number and open it in the phone's SMS app. The contact
 * button asks for contacts permission, then fills and shows a contact list; picking a row puts its
 * number in the phone field and hides the list. Send checks that both fields are filled and hands
 * number and text to the SMS app.
 */
package talvimex.sip.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityMessageBinding;

import com.zaldalor.mylibrary.util.PermissionDetectionUtil;

import java.util.List;
import java.util.Map;

import talvimex.sip.ui.ActivityPhoneBook;
import talvimex.sip.ui.BaseActivity;
import talvimex.sip.utils.StringTools;

/**
 * 短信 tab: writes a short message to a number or to a contact picked from the phone book and
 * hands it to the phone's SMS app.
 */
public class MessageActivity extends BaseActivity<ActivityMessageBinding> implements View.OnClickListener {

    /**
     * Set only after contacts permission is granted; the list the user taps on is built from this
     * same list, so positions match.
     */
    private List<Map<String, String>> mContacts;

    public MessageActivity() {
        super(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        viewInit();
        hideBackButton();
        setMyTitle("短信");
        binding.btnContact.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is hidden after a pick so the message fields are in view again.
                binding.etPhone.setText(mContacts.get(position).get(ActivityPhoneBook.ITEM_NUMBER));
                binding.lvContacts.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_contact) {
            // 通讯录权限: the list opens only once it is granted.
            PermissionDetectionUtil.INSTANCE.getContactPermission(this, new PermissionDetectionUtil.DetectionListener() {
                @Override
                public void ok() {
                    mContacts = ActivityPhoneBook.contactRows(MessageActivity.this);
                    binding.lvContacts.setAdapter(ActivityPhoneBook.contactAdapter(MessageActivity.this, mContacts));
                    binding.lvContacts.setVisibility(View.VISIBLE);
                }
            });
        } else if (id == R.id.btn_send) {
            // The number is trimmed but the message text is sent as typed.
            String number = binding.etPhone.getText().toString().trim();
            String content = binding.etContent.getText().toString();
            if (StringTools.isNull(number)) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringTools.isNull(content)) {
                Toast.makeText(this, "请输入短信内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with an smsto uri opens an SMS app with the recipient set; sms_body
            // fills in the text, and the user still sends it from there.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", content);
            startActivity(intent);
        }
    }
}
