/*
 * Tests which pay methods ActivityOrderPay offers and uses, based on the two show flags in the
 * server's config. open writes both flags into server.config and parses that config into
 * AdConfigUtil's ConfigDto, so the screen reads the same values the server serves. It then opens
 * the screen for a 19.99 package with the agreement already ticked, so a pay click goes straight
 * to the order.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvimex.sip.ui.ActivityRechargeTest.item;
import static talvimex.sip.ui.ActivityRechargeTest.toast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldalor.mylibrary.dto.ConfigDto;
import com.zaldalor.mylibrary.util.AdConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.solreren.cangcall.R;
import cn.solreren.server.ServerTestBase;
import cn.solreren.services.GsonTools;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/** The order pay screen offers the pay methods the server's ConfigDto shows. */
public class ActivityOrderPayTest extends ServerTestBase {

    /** Stores the server's config with the two show flags (1 shown, else hidden) and opens the screen. */
    private ActivityOrderPay open(int showAlipay, int showWx) {
        // A flag of 1 shows its method. 0 and 2 both hide it, but they lead to different pay
        // behaviour.
        server.config.addProperty("is_show_alipay_tel", showAlipay);
        server.config.addProperty("is_show_wxpay_tel", showWx);
        AdConfigUtil.INSTANCE.setConfigDto(GsonTools.fromJson(server.config.toString(), ConfigDto.class));
        // 19.99 元：订单金额按分取整为 1999
        server.packages.get(0).getAsJsonObject().addProperty("realMoney", 19.99);
        ActivityOrderPay activity = Robolectric.buildActivity(ActivityOrderPay.class,
                new Intent().putExtra("item", item(1, 19.99))).setup().get();
        // 勾选会员协议，支付不再弹出协议框
        activity.findViewById(R.id.layout_xy).performClick();
        return activity;
    }

    private static boolean shown(ActivityOrderPay activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bothShownPaysByAlipay() {
        // alipay_type 2 sends Alipay orders along a route whose failure toast carries code 2001.
        server.config.addProperty("alipay_type", 2);
        ActivityOrderPay activity = open(1, 1);
        assertEquals("￥19.99", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        // With both flags at 1, both methods are shown and Alipay is the one used.
        assertTrue(shown(activity, R.id.layout_choose_alipay) && shown(activity, R.id.layout_choose_wx));
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue(toast("支付失败").startsWith("支付失败，code:2001"));
    }

    @Test
    public void onlyWechatShownPaysByWechat() {
        ActivityOrderPay activity = open(0, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_choose_alipay).getVisibility());
        activity.findViewById(R.id.btn_pay).performClick();
        // The WeChat path is confirmed when the WeChat app id from the server has been stored in
        // preferences.
        waitFor(() -> "wx-standin-app".equals(
                CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("PREF_WX_APP_ID")));
    }

    @Test
    public void alipayHiddenButNotZeroAsksForAMethod() {
        // Flag 2 hides Alipay, but unlike 0 it does not make WeChat the default, so paying without
        // a choice asks for a method.
        ActivityOrderPay activity = open(2, 1);
        assertTrue(shown(activity, R.id.layout_choose_wx));
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式", toast("请选择"));
    }
}
