package com.fuiou.pay.sdk;

import android.app.Activity;

/**
 * Stand-in for the Fuiou pay SDK (com.fuiou.pay.sdk), which no registry serves. It is a billing
 * stand-in: it checks the order it is given and answers on the main thread that the order was not
 * paid, as no payment can be made here. A WeChat mini-program payment without initWXApi fails.
 */
public class FUPaySDK {
    public static final String CODE_PARAM_ERROR = "1001";
    public static final String CODE_WX_NOT_INIT = "1002";
    public static final String CODE_UNPAID = "2001";

    private static EnvType envType;
    private static String wxAppId;
    /** Whether Fuiou's own result page would be shown; this stand-in has none. */
    private static boolean showFUResultView;

    public static void setPayEnvType(EnvType type) {
        envType = type;
    }

    public static void initWXApi(String appId) {
        wxAppId = appId;
    }

    public static void setShowFUResultView(boolean show) {
        showFUResultView = show;
    }

    public static void startPayType(Activity activity, FUPayType payType, FUPayParamModel model, FUPayCallBack callBack) {
        final String msg;
        final String code;
        if (envType == null || model == null || isEmpty(model.mchntCd) || isEmpty(model.orderId)
                || isEmpty(model.order_token) || model.orderAmt <= 0) {
            msg = "订单参数错误";
            code = CODE_PARAM_ERROR;
        } else if (payType == FUPayType.WX_MINI_PROGRAM && isEmpty(wxAppId)) {
            msg = "微信未初始化";
            code = CODE_WX_NOT_INIT;
        } else {
            msg = "订单" + model.orderId + "未支付";
            code = CODE_UNPAID;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.payResultCallBack(false, msg, code);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
