package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.CallLog;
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

/** Job 5: the dialer's numpad, call log, contacts and banner. */
public class ActivityDialerTest extends DialerTestBase {

    private static void press(ViewGroup pad, String keys) {
        for (char k : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) pad.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    Button key = (Button) row.getChildAt(j);
                    if (key.getText().toString().equals(String.valueOf(k))) {
                        key.performClick();
                    }
                }
            }
        }
    }

    private static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void numpadSearchAndCallLog() {
        addContact(1, "Alice", CALLEE);
        addContact(2, "Bob", "13700001111");
        addCallLog("02088886666", 1000);
        addCallLog("13700001111", 2000);
        ActivityDialer d = startDialer();
        ListView log = d.findViewById(R.id.dialoldcalllist);
        ListView found = d.findViewById(R.id.dial_contactlist);

        // 通话记录：最新的在前，通讯录里的号码显示姓名
        assertEquals(2, log.getAdapter().getCount());
        Map<?, ?> first = (Map<?, ?>) log.getAdapter().getItem(0);
        assertEquals("Bob", first.get("item_name"));
        assertEquals("02088886666", ((Map<?, ?>) log.getAdapter().getItem(1)).get("item_name"));

        // 拨号盘输入号码并按号码查找联系人
        press(d.findViewById(R.id.Dialer), "1391");
        assertEquals("1391", d.getAddressNumber());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_call).getVisibility());
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(View.GONE, log.getVisibility());
        assertEquals("Alice", ((Map<?, ?>) found.getAdapter().getItem(0)).get("name"));

        // 删除键：单击删一位，长按清空后回到通话记录
        d.findViewById(R.id.Erase).performClick();
        assertEquals("139", d.getAddressNumber());
        d.findViewById(R.id.Erase).performLongClick();
        assertEquals("", d.getAddressNumber());
        assertEquals(View.VISIBLE, log.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_call).getVisibility());

        // 点通话记录把号码放进拨号框
        tapRow(log, 0);
        assertEquals("13700001111", d.getAddressNumber());

        // 触摸列表收起拨号盘，拨号标签（切换拨号盘）再打开
        d.setContactAddress("");
        d.setNumberpadVisibility(false);
        d.switchNumberpad();
        assertEquals(View.VISIBLE, d.findViewById(R.id.Dialer).getVisibility());
        d.switchNumberpad();
        assertEquals(View.GONE, d.findViewById(R.id.Dialer).getVisibility());

        // 上下文菜单删除这个号码的全部记录
        RoboMenuItem delete = new RoboMenuItem(ActivityDialer.MENU_ITEM_DELETE_CALL) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
        assertTrue(d.onContextItemSelected(delete));
        assertEquals(1, log.getAdapter().getCount());
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void contactsTabWithAlphabetAndSearchAndServerBanner() {
        addContact(1, "Alice", CALLEE);
        addContact(2, "Bob", "13700001111");
        addContact(3, "Carol", "13600002222");
        ActivityDialer d = startDialer();

        // 横幅来自服务器
        waitFor(() -> d.findViewById(R.id.layout_banner_id).getVisibility() == View.VISIBLE);
        assertEquals(3, ((ViewPager) d.findViewById(R.id.banner_viewpager)).getAdapter().getCount());

        d.findViewById(R.id.tv_contacts).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_contacts).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_calllogs).getVisibility());
        ListView persons = d.findViewById(R.id.listView);
        assertEquals(3, persons.getAdapter().getCount());
        EditText search = d.findViewById(R.id.edit_input_number);
        assertEquals("共有3位联系人", search.getHint().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.fast_scroller).getVisibility());

        // 字母条跳到以该字母开头的第一位联系人
        View bar = d.findViewById(R.id.fast_scroller);
        bar.layout(0, 0, 24, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 35, 0)); // 第 4 个字母 C
        assertEquals(2, persons.getSelectedItemPosition());
        assertEquals("C", ((TextView) d.findViewById(R.id.v_list)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.v_list).getVisibility());

        search.setText("Bo");
        assertEquals(1, persons.getAdapter().getCount());
        tapRow(persons, 0);
        assertEquals("13700001111", d.getAddressNumber());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_calllogs).getVisibility());
    }
}
