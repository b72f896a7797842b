/*
 * Tests the quick message screen and the phone book against two contacts added to the test
 * contacts provider before each test. With contact permissions granted, the message screen lists
 * the contacts, copies a picked number into the phone field and sends through an ACTION_SENDTO
 * smsto intent. Without those permissions it shows a hint dialog and keeps the list hidden. The
 * phone book is opened while the home screen sits on another tab; tapping a contact switches the
 * home screen to the dialer and fills its number field.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldalor.mylibrary.util.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solreren.cangcall.R;
import talvimex.sip.ui.message.MessageActivity;

/** The message tab and the phone book over the phone's contacts. */
public class ContactTabsTest extends DialerTestBase {

    /**
     * Ids 1 and 2 are added in that order, and the list positions used below follow it.
     */
    @Before
    public void addContacts() {
        addContact(1, "Alice", "13900001111");
        addContact(2, "Bob", "13700002222");
    }

    private void grantContacts() {
        // Permissions are granted per test, so the test without them sees the hint dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @Test
    public void quickSmsToPickedContact() {
        grantContacts();
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        m.findViewById(R.id.btn_contact).performClick();
        ListView list = m.findViewById(R.id.lv_contacts);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is Bob, the second contact added.
        shadowOf(list).performItemClick(1);
        assertEquals("13700002222", ((EditText) m.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) m.findViewById(R.id.et_content)).setText("晚上见");
        m.findViewById(R.id.btn_send).performClick();

        Intent sms = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700002222", sms.getDataString());
        assertEquals("晚上见", sms.getStringExtra("sms_body"));
    }

    @Test
    public void messageNeedsPermissionNumberAndText() {
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class).setup().get();
        m.findViewById(R.id.btn_contact).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals(View.GONE, m.findViewById(R.id.lv_contacts).getVisibility());

        // Sending checks the phone field first, then the text, each with its own toast, and starts
        // nothing while either one is empty.
        m.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.et_phone)).setText("13900001111");
        m.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void phoneBookTapPutsNumberIntoDialer() {
        grantContacts();
        TabHomeActivity home = startHome(7);
        // Moving off the dialer tab first makes the switch caused by the tap observable.
        home.getTabHost().setCurrentTabByTag(TabHomeActivity.TAB_PARAM);
        ActivityPhoneBook book = Robolectric.buildActivity(ActivityPhoneBook.class).setup().get();
        ListView list = book.findViewById(R.id.lv_contacts);
        assertEquals(2, list.getAdapter().getCount());

        // Position 0 is Alice.
        shadowOf(list).performItemClick(0);
        assertEquals(TabHomeActivity.TAB_DIALER, home.getTabHost().getCurrentTabTag());
        // The dialer is read from the tab host's local activity manager, which holds each tab's
        // activity.
        ActivityDialer dialer = (ActivityDialer) home.getLocalActivityManager().getActivity(TabHomeActivity.TAB_DIALER);
        assertEquals("13900001111", ((TextView) dialer.findViewById(R.id.SipUri)).getText().toString());
    }
}
