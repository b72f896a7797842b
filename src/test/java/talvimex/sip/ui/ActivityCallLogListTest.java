/*
 * Opens the call-bill screen against the test server with the account ServerTestBase logs in. It
 * uses waitFor because the bills arrive from a worker thread.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.external.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.solreren.cangcall.R;
import cn.solreren.server.ServerTestBase;

/** The call bills from the server, the empty view, pull to refresh. */
public class ActivityCallLogListTest extends ServerTestBase {

    private ActivityCallLogList open() {
        return Robolectric.buildActivity(ActivityCallLogList.class).setup().get();
    }

    @Test
    public void noBillsShowsTheEmptyView() {
        ActivityCallLogList activity = open();
        View empty = activity.findViewById(R.id.tv_listview_empty);
        // With no calls on the account, the empty view shows and the list is gone.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.xlist).getVisibility());
    }

    @Test
    public void billsAreListedAndPullingDownReloadsThem() {
        // 125 seconds show as "2分5秒" (2 × 60 + 5) and a fee of 0.3 as "0.30元".
        account.addCall("13900001111", 125, 0.3);
        ActivityCallLogList activity = open();
        XListView list = activity.findViewById(R.id.xlist);
        ListAdapter adapter = list.getAdapter();
        // Three items: header, the one bill and footer, so the bill is at position 1.
        waitFor(() -> list.getVisibility() == View.VISIBLE && adapter.getCount() == 3);
        // header + row + footer; the row shows what the server billed
        View row = adapter.getView(1, null, list);
        assertEquals("13900001111", text(row, R.id.tv_callee));
        assertEquals("2分5秒", text(row, R.id.tv_duration));
        assertEquals("0.30元", text(row, R.id.tv_fee));

        // Added on the server only; the list changes only after it reloads.
        account.addCall("01088886666", 60, 0.1);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 600 and a release pull the header down far enough to start a
        // refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        list.onTouchModeChanged(true); // lays the rows out again before the reply
        // After the reload the new call is in the first row.
        waitFor(() -> adapter.getCount() == 4);
        assertEquals("01088886666", text(adapter.getView(1, null, list), R.id.tv_callee));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
