/*
 * Tests the recharge tab and ActivityRecharge: choosing a package, the agreement dialog that gates
 * paying, and the Alipay, WeChat and second-route orders with their failures. item builds the
 * package JSON that the tab passes on under "data.id". agreeAndPay accepts the agreement and lets
 * the delayed pay run. toast polls for a matching toast while advancing the main looper.
 * ActivityOrderPayTest reuses item and toast.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.wxapi.WXPayEntryActivity;
import cn.solreren.hidecall.models.RechargeItem;
import cn.solreren.server.ServerTestBase;
import cn.solreren.services.GsonTools;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.verify.VerifyAgreementDialog;

/** The recharge tab's packages, the agreement gate and the Alipay, WeChat and Fuiou orders. */
public class ActivityRechargeTest extends ServerTestBase {

    /** A package as the recharge tab hands it on. */
    static String item(int id, double realMoney) {
        // money and realMoney are both set to the same value, and Gson reads the string back as a
        // RechargeItem.
        return "{\"id\":" + id + ",\"agentId\":1,\"name\":\"套餐\",\"money\":" + realMoney + ",\"realMoney\":" + realMoney + "}";
    }

    private static ActivityRecharge open(String item) {
        // "data.id" is the extra key the recharge tab uses, as the first test checks.
        return Robolectric.buildActivity(ActivityRecharge.class,
                new Intent().putExtra("data.id", item)).setup().get();
    }

    /** Ticks the agreement through its dialog; the dialog's confirm pays 200 ms later. */
    static void agreeAndPay(BaseActivity<?> activity) {
        // A pay click with the agreement unticked opens VerifyAgreementDialog instead of paying.
        activity.findViewById(R.id.btn_pay).performClick();
        VerifyAgreementDialog dialog = (VerifyAgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        // Advancing the looper by 200 ms runs the pay that the confirm button posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits for a toast starting with the text, letting delayed posts run. */
    static String toast(String start) {
        // Polling stops after 60 s of wall time. Each round advances the main looper by 100 ms so
        // delayed toasts appear, then sleeps 10 ms so background replies can arrive.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && text.startsWith(start)) {
                return text;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message includes the last toast seen, to show what appeared instead.
        throw new AssertionError("no toast " + start + ", last: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeTabOpensTheChosenPackage() {
        ActivityRecharges tab = Robolectric.buildActivity(ActivityRecharges.class).setup().get();
        ListView list = tab.findViewById(R.id.lv_recharge);
        // The packages load later, so the test waits for the list's three rows.
        waitFor(() -> list.getChildCount() == 3);

        // Tapping row 1 checks it, unchecks row 0 and opens ActivityRecharge with package id 2 at
        // 49.9.
        list.getChildAt(1).performClick();
        assertEquals(R.drawable.ic_checked, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_check))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_nocheck, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_check))
                .getDrawable()).getCreatedFromResId());
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityRecharge.class.getName(), intent.getComponent().getClassName());
        RechargeItem item = GsonTools.fromJson(intent.getStringExtra("data.id"), RechargeItem.class);
        assertEquals(Integer.valueOf(2), item.getId());
        assertEquals(49.9, item.getRealMoney(), 0.001);

        ActivityRecharge recharge = Robolectric.buildActivity(ActivityRecharge.class, intent).setup().get();
        assertFalse(recharge.isFinishing());

        // 没有套餐：提示后关闭
        assertTrue(open("{}").isFinishing());
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementGateThenAlipay() {
        ActivityRecharge activity = open(item(1, 29.9));
        activity.findViewById(R.id.btn_pay).performClick();
        VerifyAgreementDialog dialog = (VerifyAgreementDialog) ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog without paying, and even a second of looper time produces
        // no toast.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());

        // 同意后下单；支付宝 SDK 答复失败（测试的时钟下它当即答"重复请求"，不上网）
        agreeAndPay(activity);
        // Agreeing also ticks the agreement row, so later pay clicks skip the dialog.
        assertTrue(activity.findViewById(R.id.layout_xy).isSelected());
        // The failure toast must carry a reason after its prefix.
        assertTrue(toast("支付宝支付失败：").length() > "支付宝支付失败：".length());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatOrderGoesToWechatOrToFuiouAsAlipayMayToo() {
        CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
        // 19.99 元按分取整为 1999，与服务器的金额相符
        server.packages.get(0).getAsJsonObject().addProperty("realMoney", 19.99);
        ActivityRecharge activity = open(item(1, 19.99));
        activity.findViewById(R.id.layout_wx).performClick();
        agreeAndPay(activity);
        waitFor(() -> "wx-standin-app".equals(prefs.getPreferenceStringValue("PREF_WX_APP_ID")));

        // 富友：未付款
        server.config.addProperty("wxpay_type", 2);
        activity.findViewById(R.id.btn_pay).performClick();
        toast("支付失败，code:");
        // Resetting the toasts stops the next wait from matching the previous failure.
        ShadowToast.reset();
        server.config.addProperty("alipay_type", 2);
        activity.findViewById(R.id.layout_alipay).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        toast("支付失败，code:");

        // 微信答复支付结果：取消时留下，付款成功后关闭
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("微信支付已取消", toast("微信支付"));
        assertFalse(activity.isFinishing());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitFor(activity::isFinishing);
    }

    @Test
    public void orderFailuresAreShown() {
        // 套餐不存在
        ActivityRecharge unknown = open(item(99, 10));
        agreeAndPay(unknown);
        assertEquals("生成订单失败：套餐不存在", toast("生成订单失败"));

        // 微信订单的金额（分）与套餐不符
        ShadowToast.reset();
        // A price of 1 is 100 fen, which differs from package 1's price, so the WeChat order is
        // refused with a wrong-amount message.
        ActivityRecharge wrongPrice = open(item(1, 1));
        wrongPrice.findViewById(R.id.layout_wx).performClick();
        agreeAndPay(wrongPrice);
        assertEquals("生成订单失败：金额不符", toast("生成订单失败"));
    }
}
