/*
 * Handles a WeChat Open SDK response. onCreate builds an API object with the app id stored in
 * preferences under PREF_WX_APP_ID and gives it the launching intent, which calls back onResp.
 * Only pay-type responses are acted on: success is posted on the default EventBus, and cancel or
 * other error codes are shown as toasts. onResp finishes the activity whatever the response was.
 */
package cn.solreren.cangcall.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import cn.solreren.services.DataChangeEvent;
import talvimex.sip.utils.CallBackPreferencesWrapper;

/**
 * 微信支付结果：WeChat opens this screen (<package>.wxapi.WXPayEntryActivity) after a payment. A
 * paid order is posted as "wx_pay_success" to the pay screens; a failed or cancelled one is said.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this,
                CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("PREF_WX_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests are ignored, and nothing here finishes the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success is only broadcast, and this screen shows nothing for it. Subscribers to
                // DataChangeEvent decide what happens next.
                EventBus.getDefault().post(new DataChangeEvent("wx_pay_success", "1"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "微信支付已取消", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "微信支付失败，code:" + resp.errCode, Toast.LENGTH_LONG).show();
            }
        }
        // This runs after every response, including ones that are not pay responses, so the screen
        // closes either way.
        finish();
    }
}
