/*
 * Checks where the dialer's network-call button leads for the current account. With callType 1 the
 * click starts ActivityAgoraCall, carrying the number and a channel named after the user; with
 * callType 2 the number goes to callback waiting. An empty number and the user's own number give a
 * toast and start no call. A server refusal gives a toast and starts no activity.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.ConstValues;

/** The network call button asks the server for call credentials. */
public class NetworkCallTest extends DialerTestBase {

    @Test
    public void tokenTypeOneOpensAgoraCallElseCallbackWaiting() {
        account.callType = 1;
        ActivityDialer d = startDialer();
        d.setContactAddress(CALLEE);
        d.findViewById(R.id.layout_wap_call).performClick();

        Intent agora = nextStarted(ActivityAgoraCall.class.getName());
        assertEquals(CALLEE, agora.getStringExtra(ConstValues.DATA_CONTACT_NUMBER));
        assertEquals("agora-standin", agora.getStringExtra("AGORA_APPID"));
        assertTrue(agora.getStringExtra("AGORA_CHANNEL").startsWith("call_" + USER + "_"));
        // Once the call screen is started the dialer's number is cleared, so the second call below
        // must enter the number again.
        assertEquals("", d.getAddressNumber());

        // 通话界面加入频道，挂断离开
        ActivityController<ActivityAgoraCall> call = Robolectric.buildActivity(ActivityAgoraCall.class, agora).setup();
        TextView status = call.get().findViewById(R.id.tv_call_status);
        // The calling status is waited for rather than asserted at once, because it need not be
        // set yet when setup returns.
        waitFor(() -> "正在呼叫...".equals(status.getText().toString()));
        call.get().findViewById(R.id.btn_hangup).performClick();
        assertTrue(call.get().isFinishing());
        // The rest of the lifecycle is run so that the call screen is fully torn down before the
        // same dialer is used again.
        call.pause().stop().destroy();

        // The same dialer is used again. Only the account's call type changes, so the same number
        // is now expected to reach callback waiting.
        account.callType = 2;
        d.setContactAddress(CALLEE);
        d.findViewById(R.id.layout_wap_call).performClick();
        assertEquals(CALLEE, waitingNumber());
    }

    @Test
    public void emptyNumberOwnNumberAndServerRefusal() {
        ActivityDialer d = startDialer();
        d.findViewById(R.id.layout_wap_call).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        d.setContactAddress(USER);
        d.findViewById(R.id.layout_wap_call).performClick();
        assertEquals("不能拨打本软件注册号码", ShadowToast.getTextOfLatestToast());

        // A zero balance makes the server refuse the request. Its toast is waited for, and the
        // null below proves that no screen was started.
        account.balance = 0;
        d.setContactAddress(CALLEE);
        d.findViewById(R.id.layout_wap_call).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("服务请求失败: 余额不足，请充值"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
