/*
 * Tests the dialer's number pad, contact search, call log and its context menu, the contacts tab
 * with its letter bar and filter, and the server banner. Both tests seed contacts through
 * addContact, and the first also inserts call log rows, before startDialer opens the screen. The
 * small helpers drive the views: press clicks pad keys by their label, tapRow clicks a list row,
 * cell reads a column from an adapter item, and menu fires a context menu item at a row.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.ConstValues;

/** The dialer's numpad, call log (with its context menu), contacts and banner. */
public class ActivityDialerTest extends DialerTestBase {

    /**
     * For each character, every row of the pad is scanned and every Button whose label starts with
     * that character is clicked. "1391" therefore clicks 1, 3, 9, 1 in that order. The cast
     * assumes each child of the pad is a row ViewGroup holding only Buttons. A character with no
     * matching key is skipped silently.
     */
    private static void press(ViewGroup pad, String keys) {
        for (char k : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) pad.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    Button key = (Button) row.getChildAt(j);
                    if (key.getText().charAt(0) == k) {
                        key.performClick();
                    }
                }
            }
        }
    }

    private static void tapRow(ListView list, int position) {
        // The row view comes from the adapter so that the click carries a real view, and the
        // position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Object cell(ListView list, int position, String key) {
        // Adapter items are Maps keyed by column names such as "item_name" or "name".
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get(key);
    }

    private static void menu(ActivityDialer d, int item, int row) {
        // A RoboMenuItem overridden to return an AdapterContextMenuInfo for the row mimics a
        // long-press menu. The assertion requires the dialer to report the item as handled.
        assertTrue(d.onContextItemSelected(new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, row, row);
            }
        }));
    }

    @Test
    public void numpadSearchAndCallLog() {
        addContact(1, "Alice", CALLEE);
        addContact(2, "Bob", "13700001111");
        String[] calls = {"02088886666", "13700001111"};
        for (int i = 0; i < calls.length; i++) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.NUMBER, calls[i]);
            // DATE takes the loop index, so the second number is the newest and shows first in the
            // log.
            v.put(CallLog.Calls.DATE, i);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        }
        ActivityDialer d = startDialer();
        ListView log = d.findViewById(R.id.dialoldcalllist);
        ListView found = d.findViewById(R.id.dial_contactlist);

        // 通话记录：最新的在前，通讯录里的号码显示姓名
        assertEquals(2, log.getAdapter().getCount());
        // A logged number found in the contacts shows the contact's name, while an unknown number
        // shows the number itself.
        assertEquals("Bob", cell(log, 0, "item_name"));
        assertEquals("02088886666", cell(log, 1, "item_name"));

        // 拨号盘输入号码，按号码查找联系人
        press(d.findViewById(R.id.Dialer), "1391");
        assertEquals("1391", d.getAddressNumber());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_call).getVisibility());
        // The contact search answers later, so the test waits until exactly one match is listed.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("Alice", cell(found, 0, "name"));
        // While a number is typed, the call log is hidden in favour of the matches.
        assertEquals(View.GONE, log.getVisibility());

        // 删除键：单击删一位，长按清空后回到通话记录
        d.findViewById(R.id.Erase).performClick();
        assertEquals("139", d.getAddressNumber());
        // A long press clears the whole number, which brings back the call log and hides the call
        // button row.
        d.findViewById(R.id.Erase).performLongClick();
        assertEquals("", d.getAddressNumber());
        assertEquals(View.VISIBLE, log.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_call).getVisibility());

        // Tapping a log row copies that row's number into the dialer.
        tapRow(log, 0);
        assertEquals("13700001111", d.getAddressNumber());

        // 收起的拨号盘由拨号标签（switchNumberpad）打开、再收起
        d.setNumberpadVisibility(false);
        d.switchNumberpad();
        assertEquals(View.VISIBLE, d.findViewById(R.id.Dialer).getVisibility());
        d.switchNumberpad();
        assertEquals(View.GONE, d.findViewById(R.id.Dialer).getVisibility());

        // 上下文菜单：陌生号码加入联系人；删除这个号码的记录
        menu(d, ActivityDialer.MENU_ITEM_ADD, 1);
        assertEquals("02088886666", nextStarted(Intent.ACTION_INSERT).getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // Deleting row 0 removes that number's entries, leaving only the other number's row.
        menu(d, ActivityDialer.MENU_ITEM_DELETE_CALL, 0);
        assertEquals(1, log.getAdapter().getCount());
        assertEquals("02088886666", cell(log, 0, "item_number"));
    }

    @Test
    public void contactsTabWithAlphabetAndSearchAndServerBanner() {
        addContact(1, "Alice", CALLEE);
        addContact(2, "Bob", "13700001111");
        addContact(3, "Carol", "13600002222");
        ActivityDialer d = startDialer();

        // The banner is filled from the server later, so the test waits for it to become visible
        // before counting its three pages.
        waitFor(() -> d.findViewById(R.id.layout_banner_id).getVisibility() == View.VISIBLE);
        assertEquals(3, ((ViewPager) d.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
        d.findViewById(R.id.iv_server_image).performClick();
        // The image link must open ActivityWeb at server.url() followed by /content/ and one digit
        // plus .html.
        assertTrue(nextStarted(ActivityWeb.class.getName()).getStringExtra(ConstValues.DATA_WEB_URL)
                .matches(server.url() + "/content/\\d\\.html"));

        d.findViewById(R.id.tv_contacts).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.layout_calllogs).getVisibility());
        ListView persons = d.findViewById(R.id.listView);
        // The contacts tab hides the call log and lists all three seeded contacts. The search box
        // hint reports that count.
        assertEquals(3, persons.getAdapter().getCount());
        EditText search = d.findViewById(R.id.edit_input_number);
        assertEquals("共有3位联系人", search.getHint().toString());

        // 字母条：第 4 个字母 C 跳到 Carol
        View bar = d.findViewById(R.id.fast_scroller);
        // The bar is laid out by hand so it has a known 24 by 270 size. A touch at y=35 then lands
        // on a definite letter: the test expects C, whose first contact is at position 2, and the
        // letter is echoed in v_list.
        bar.layout(0, 0, 24, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 35, 0));
        assertEquals(2, persons.getSelectedItemPosition());
        assertEquals("C", ((TextView) d.findViewById(R.id.v_list)).getText().toString());

        // Typing into the search box filters the list down to one contact.
        search.setText("Bo");
        assertEquals(1, persons.getAdapter().getCount());
        // Tapping a found contact fills the dialer with its number and returns to the call log
        // view.
        tapRow(persons, 0);
        assertEquals("13700001111", d.getAddressNumber());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_calllogs).getVisibility());
    }
}
