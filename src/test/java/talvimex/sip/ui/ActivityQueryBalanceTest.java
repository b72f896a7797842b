/*
 * Tests the balance screen for an account with and without a validity date, and with the server
 * unreachable. Each screen queries the server, and the test waits until the "正在查询..." placeholder
 * is replaced. It then checks the number, balance and validity shown, and the user type the query
 * saves under "mylibrary_sp". The first test also checks that the call list row and the recharge
 * button lead on.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.solreren.cangcall.R;

/** The balance screen. */
public class ActivityQueryBalanceTest extends HomeTestBase {

    @Test
    public void balanceWithValidityThenBillsAndRecharge() {
        account.balance = 12.5;
        account.validity = "2027-12-31";
        // The home activity has to exist because the recharge button switches its tab.
        TabHomeActivity home = startHome(7);
        ActivityQueryBalance a = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
        waitFor(() -> !"正在查询...".equals(text(a, R.id.tv_balance)));

        assertEquals(USER, text(a, R.id.tv_number));
        // The balance is shown with two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
        assertEquals("12.50", text(a, R.id.tv_balance));
        assertEquals("2027-12-31", text(a, R.id.tv_validate));
        // user_type is 1 when a validity date is present and 0 without one; -1 would mean it was
        // never written.
        assertEquals(1, userType());

        a.findViewById(R.id.layout_call_list).performClick();
        assertEquals(ActivityCallLogList.class.getName(), nextStarted());
        a.findViewById(R.id.btn_recharge).performClick();
        // Recharge switches the home screen to TAB_CONGZHI and closes the balance screen.
        assertEquals(TabHomeActivity.TAB_CONGZHI, home.getTabHost().getCurrentTabTag());
        assertTrue(a.isFinishing());
    }

    @Test
    public void balanceAloneAndNetworkError() {
        account.balance = 3;
        ActivityQueryBalance a = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
        waitFor(() -> !"正在查询...".equals(text(a, R.id.tv_balance)));
        assertEquals("3.00", text(a, R.id.tv_balance));
        assertEquals("", text(a, R.id.tv_validate));
        assertEquals(0, userType());

        server.stop();
        ActivityQueryBalance b = Robolectric.buildActivity(ActivityQueryBalance.class).setup().get();
        waitFor(() -> !"正在查询...".equals(text(b, R.id.tv_balance)));
        // With the server stopped, the balance field shows "网络错误" in place of an amount.
        assertEquals("网络错误", text(b, R.id.tv_balance));
    }

    private static String text(ActivityQueryBalance a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int userType() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mylibrary_sp", Context.MODE_PRIVATE)
                .getInt("user_type", -1);
    }
}
