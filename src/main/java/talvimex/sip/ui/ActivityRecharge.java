/*
 * Takes a recharge package passed in as JSON, lets the user choose Alipay or WeChat on screen, and
 * requires the agreement checkbox before any payment starts. pay() logs an analytics event and
 * then asks the server to create an order. The server's pay_type or pay_type_wx field then sends
 * the order to the Alipay SDK, the WeChat SDK, or the Fuiou SDK, which runs either its Alipay flow
 * or a WeChat mini program. Server callbacks are wrapped in runOnUiThread before they touch views.
 * Alipay results return through the handle Handler as SDK_PAY_FLAG messages, WeChat success
 * arrives as an EventBus DataChangeEvent, and Fuiou results only raise a toast. rechargeItem,
 * payType, api and verifyAgreementDialog are all set in initView, and the payment methods read
 * them, so initView must finish before pay can run.
 */
package talvimex.sip.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.solreren.alipay.PayResult;
import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityRechargeBinding;
import cn.solreren.hidecall.models.RechargeItem;
import cn.solreren.services.CallApiService;
import cn.solreren.services.DataChangeEvent;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;
import cn.solreren.services.TimeTools;

import com.alipay.sdk.app.PayTask;
import com.fuiou.pay.sdk.EnvType;
import com.fuiou.pay.sdk.FUPayCallBack;
import com.fuiou.pay.sdk.FUPayParamModel;
import com.fuiou.pay.sdk.FUPaySDK;
import com.fuiou.pay.sdk.FUPayType;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tzh.mylibrary.util.GsonUtil;
import com.tzh.mylibrary.util.general.SpanUtils;
import com.umeng.analytics.MobclickAgent;
import com.zaldalor.mylibrary.activity.WebLibActivity;
import com.zaldalor.mylibrary.dto.BaseOrderDto;

import java.util.HashMap;
import java.util.Map;

import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;
import talvimex.sip.utils.verify.VerifyAgreementDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityRecharge extends BaseActivity<ActivityRechargeBinding> implements View.OnClickListener {
    /**
     * Stays null until initView sets it to PAY_ALIPAY, and onClick later switches it between
     * PAY_ALIPAY and PAY_WX. pay() compares it with equals, so any other value starts no payment.
     */
    private Integer payType = null;
    private final static int PAY_ALIPAY = 1;
    private final static int PAY_WX = 2;
    private final CallApiService mCallApiService = new CallApiService();
    /**
     * Raw JSON text from the "data.id" extra. It is the whole serialized RechargeItem, not an id,
     * and initView parses it into rechargeItem.
     */
    private String info = null;
    private RechargeItem rechargeItem = null;
    private View vAlipay;
    private View vWx;
    /**
     * Created in initView and used only by the direct WeChat path. That path registers it with the
     * appid returned by the server before each sendReq.
     */
    private IWXAPI api;

    public ActivityRecharge() {
        super(R.layout.activity_recharge);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The extra is parsed as a full RechargeItem. When parsing gives no item, or the item has
        // no money value, the screen toasts and finishes before any listener or EventBus
        // registration is made. That early exit is why onDestroy checks isRegistered before
        // unregistering.
        this.info = this.getIntent().getStringExtra("data.id");
        this.rechargeItem = GsonTools.fromJson(info, RechargeItem.class);
        if (rechargeItem == null || rechargeItem.getMoney() == null) {
            Toast.makeText(this, "请选择套餐", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        viewInit();
        api = WXAPIFactory.createWXAPI(this, null);
        // The isRegistered guard stops a second register call if initView runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Alipay is the default method, and both checkbox images are set here so the icons match
        // payType before the user taps anything.
        payType = PAY_ALIPAY;
        binding.ivAlipay.setImageResource(R.drawable.checkbox_on);
        binding.ivWx.setImageResource(R.drawable.checkbox_off);

        // The dialog's confirm callback marks layoutXy as selected, shows the checked icon, and
        // calls pay again after 200 ms. Because layoutXy is now selected, that second pay call
        // skips the dialog and goes straight to order creation.
        verifyAgreementDialog = new VerifyAgreementDialog(this,
                () -> {
                    binding.layoutXy.setSelected(true);
                    binding.ivXy.setImageResource(R.drawable.checkbox_on);
                    binding.tvXy.postDelayed(this::pay, 200);
                });

        // Builds the agreement line with SpanUtils. The bracketed title carries a ClickableSpan
        // that opens the agreement page in WebLibActivity with that title.
        SpanUtils
                .with(binding.tvXy)
                .append("已阅读并同意 ")
                .append("《会员协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Colors the link with ColorPrimaryRed and turns off the default
                        // underline, so it reads as highlighted text instead of a plain link.
                        ds.setColor(ContextCompat.getColor(ActivityRecharge.this, R.color.ColorPrimaryRed));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        WebLibActivity.start(
                                widget.getContext(),
                                "http://agreement.example/webapi/getad.jsp?adid=121",
                                "会员协议"
                        );
                    }
                }).create();
    }


    @Override
    protected void onDestroy() {
        // Registration may never have happened if initView finished early on a bad item, so the
        // check prevents unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        showBackButton();
        setMyTitle("话费充值");

        // Both method rows and the pay button share this activity as their listener, so every tap
        // is routed through onClick by view id.
        vAlipay = findViewById(R.id.layout_alipay);
        vWx = findViewById(R.id.layout_wx);
        vAlipay.setOnClickListener(this);
        vWx.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    /**
     * Tapping a method row updates payType and swaps the two checkbox images so only the chosen
     * one shows as checked. The pay button goes through pay, which applies the agreement gate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_alipay) {
            payType = PAY_ALIPAY;
            binding.ivAlipay.setImageResource(R.drawable.checkbox_on);
            binding.ivWx.setImageResource(R.drawable.checkbox_off);
        } else if (id == R.id.layout_wx) {
            payType = PAY_WX;
            binding.ivAlipay.setImageResource(R.drawable.checkbox_off);
            binding.ivWx.setImageResource(R.drawable.checkbox_on);
        } else if (id == R.id.btn_pay) {
            pay();
        }
    }

    /**
     * Created in initView. pay() shows it whenever the agreement line is not selected.
     */
    VerifyAgreementDialog verifyAgreementDialog;

    /**
     * The selected state of layoutXy is the only record that the agreement was accepted. Once it
     * is set, the order event is logged with the package fields and payType, and then the method
     * is dispatched. WeChat receives the price in whole cents: a realMoney of 9.9 gives 9.9 * 100
     * = 990.0000000000001, which Math.round turns into 990.
     */
    private void pay() {
        if (!binding.layoutXy.isSelected()) {
            verifyAgreementDialog.show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("svprpagentid", rechargeItem.getAgentId());
            map.put("svprpname", rechargeItem.getName());
            map.put("svprpmoney", rechargeItem.getMoney());
            map.put("svprprealmoney", rechargeItem.getRealMoney());
            map.put("payType", payType);
            MobclickAgent.onEventObject(this, "order", map);
            if (payType.equals(PAY_ALIPAY)) {
                aliPayV2(rechargeItem.getRealMoney());
            } else if (payType.equals(PAY_WX)) {
                wxPay((int) Math.round(rechargeItem.getRealMoney() * 100));
            }
        }
    }


    // 支付宝支付
    public void aliPayV2(final double money) {
        // Creates a server order using the stored phone number, the type code "6", no amount, and
        // the package id as a string. The response is handled inside runOnUiThread so the toast
        // and the next SDK call run on the main thread.
        mCallApiService.genOrder(
                CallBackPreferencesWrapper.getInstance().getPhoneNumber(),
                "6", null, rechargeItem.getId() + "",
                new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(String tag, String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("网络请求结果========", result);
                                BaseOrderDto baseOrderDto = GsonUtil.GsonToBean(result, BaseOrderDto.class);
                                // Status 1 means the order exists. A pay_type of "fuiou" routes
                                // the order number to the Fuiou Alipay flow, and any other value
                                // routes it to the direct Alipay flow. Any other status shows the
                                // server's msg in a toast.
                                if (baseOrderDto.getStatus() == 1) {
                                    if (baseOrderDto.getDatas().getPay_type().equals("fuiou")) {
                                        fuiou(baseOrderDto.getDatas().getOrder_no());
                                    } else {
                                        alipay(baseOrderDto.getDatas().getOrder_no());
                                    }
                                } else {
                                    Toast.makeText(ActivityRecharge.this, "生成订单失败：" + baseOrderDto.getMsg(), Toast.LENGTH_SHORT).show();
                                }


                            }
                        });
                    }

                    @Override
                    public void apiResponse(String tag, ReturnData returnData) {

                    }
                });
    }


    // 微信支付
    public void wxPay(final int money) {
        // Calls the same order endpoint as the Alipay path, but passes the price in cents computed
        // by pay().
        mCallApiService.genOrder(
                CallBackPreferencesWrapper.getInstance().getPhoneNumber(),
                "6", money, rechargeItem.getId() + "",
                new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(String tag, String result) {
                        runOnUiThread(() -> {
                            BaseOrderDto baseOrderDto = GsonUtil.GsonToBean(result, BaseOrderDto.class);
                            if (baseOrderDto.getStatus() == 1) {
                                // A pay_type_wx of "weixin" fetches WeChat prepay parameters for
                                // the order number. Any other value sends the order to the Fuiou
                                // WeChat mini program flow instead.
                                if (baseOrderDto.getDatas().getPay_type_wx().equals("weixin")) {
                                    mCallApiService.getWxOrderInfo(baseOrderDto.getDatas().getOrder_no(), new HttpThirdApiResponseCallback() {
                                        @Override
                                        public void apiResponse(String tag, String result) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("网络请求结果========", result);

                                                    // Reads status and msg from the top level of the
                                                    // response, and the prepay fields from its "datas"
                                                    // object. Only status 1 builds a PayReq; any other
                                                    // status shows msg in a toast.
                                                    JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                                                    JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                                                    Integer iStatus = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                                                    String sMsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");

                                                    if (iStatus != null && iStatus.equals(1)) {
                                                        String appId = GsonTools.parseJsonNodeAsString(datasObj, "appid");
                                                        String partnerId = GsonTools.parseJsonNodeAsString(datasObj, "partnerid");
                                                        String prepayId = GsonTools.parseJsonNodeAsString(datasObj, "prepayid");
                                                        String nonceStr = GsonTools.parseJsonNodeAsString(datasObj, "noncestr");
                                                        String timeStamp = GsonTools.parseJsonNodeAsString(datasObj, "timestamp");
                                                        String packageValue = GsonTools.parseJsonNodeAsString(datasObj, "package");
                                                        String sign = GsonTools.parseJsonNodeAsString(datasObj, "sign");

                                                        // An empty package field falls back to "Sign=WXPay"
                                                        // so the request still carries a package value.
                                                        if (StringTools.isNull(packageValue)) {
                                                            packageValue = "Sign=WXPay";
                                                        }

                                                        // The appid is written to PREF_WX_APP_ID only when
                                                        // the server sent one, so an empty value does not
                                                        // overwrite the stored one.
                                                        if (!StringTools.isNull(appId)) {
                                                            CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("PREF_WX_APP_ID", appId);
                                                        }

                                                        // Nothing is read back here after sendReq. This
                                                        // screen closes only when a "wx_pay_success"
                                                        // DataChangeEvent reaches onEventMainThread.
                                                        api.registerApp(appId);
                                                        PayReq request = new PayReq();
                                                        request.appId = appId;
                                                        request.partnerId = partnerId;
                                                        request.prepayId = prepayId;
                                                        request.nonceStr = nonceStr;
                                                        request.timeStamp = timeStamp;
                                                        request.packageValue = packageValue;
                                                        request.sign = sign;
                                                        api.sendReq(request);
                                                    } else {
                                                        Toast.makeText(ActivityRecharge.this, "统一下单失败：" + sMsg, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void apiResponse(String tag, ReturnData returnData) {

                                        }
                                    });
                                } else {
                                    fuiouWx(baseOrderDto.getDatas().getOrder_no());
                                }
                            } else {
                                Toast.makeText(ActivityRecharge.this, "生成订单失败：" + baseOrderDto.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void apiResponse(String tag, ReturnData returnData) {

                    }
                });
    }

    /**
     * This is the only message code handle acts on. The Alipay pay thread sets it on the message
     * that carries the payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity. That lets the background pay thread hand its result to handleMessage, where the
     * toast and finish are done.
     */
    private final Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the code logs order_success with pay_method alipay, sets
                    // PREF_IS_NEW to false, toasts, and finishes the screen. On any other status
                    // it toasts the memo and stays on the screen, so the user can pay again.
                    Map<String, Object> map = new HashMap<>();
                    map.put("pay_method", "alipay");
                    MobclickAgent.onEventObject(ActivityRecharge.this, "order_success", map);
                    CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", false);
                    Toast.makeText(ActivityRecharge.this, "支付宝支付成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(ActivityRecharge.this, "支付宝支付失败：" + payResult.getMemo(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Only a DataChangeEvent named "wx_pay_success" has an effect: it sets PREF_IS_NEW to false
     * and finishes the screen, and events with other names are ignored. The Thread object is never
     * started, because handle.post only calls its run method on the handler's looper.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        if (event != null) {
            handle.post(new Thread() {
                @Override
                public void run() {
                    super.run();
                    if ("wx_pay_success".equals(event.getDataName())) {
                        CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", false);
                        finish();
                    }
                }
            });
        }
    }


    // 富友支付
    public void fuiou(String orderNo) {
        // Asks the server for Fuiou parameters for an order already created by genOrder. A status
        // of 1 yields order_no, mchnt_cd, notify_url and order_token inside "datas".
        mCallApiService.genFuiouOrder(orderNo, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String tag, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                        Integer iStatus = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                        String sMsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                        if (iStatus != null && iStatus.equals(1)) {
                            JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                            String orderId = GsonTools.parseJsonNodeAsString(datasObj, "order_no"); //订单信息
                            String mchntCd = GsonTools.parseJsonNodeAsString(datasObj, "mchnt_cd"); //商户号
                            String backNotifyUrl = GsonTools.parseJsonNodeAsString(datasObj, "notify_url"); //回调通知
                            String orderToken = GsonTools.parseJsonNodeAsString(datasObj, "order_token");
                            FUPayParamModel mFUPayParamModel = new FUPayParamModel();
                            mFUPayParamModel.mchntCd = mchntCd;
                            // The order date is the first eight characters of the same TimeTools
                            // timestamp string that also fills orderTmStart and orderTmEnd.
                            mFUPayParamModel.orderDate = TimeTools.getTimeNum(System.currentTimeMillis()).substring(0, 8);
                            // The amount is recomputed in cents from realMoney rather than taken
                            // from the response, so a 9.9 package becomes 990.
                            mFUPayParamModel.orderAmt = Math.round(rechargeItem.getRealMoney() * 100);
                            mFUPayParamModel.orderId = orderId;
                            mFUPayParamModel.backNotifyUrl = backNotifyUrl;
                            mFUPayParamModel.goodsName = "藏软件Vip服务" + orderId;
                            mFUPayParamModel.goodsDetail = mFUPayParamModel.goodsName;
                            long timeLong = System.currentTimeMillis();
                            mFUPayParamModel.orderTmStart = TimeTools.getTimeNum(timeLong);
                            // The order window ends 1000 * 60 * 60 * 2 = 7,200,000 ms, or two
                            // hours, after the start time, and both ends use the same timeLong.
                            mFUPayParamModel.orderTmEnd = TimeTools.getTimeNum(timeLong + 1000 * 60 * 60 * 2);
                            mFUPayParamModel.userId = CallBackPreferencesWrapper.getInstance().getPhoneNumber();
                            mFUPayParamModel.topTitleName = "订单支付";
                            // The merchant code from the response is used both as the merchant and
                            // as the sub-merchant.
                            mFUPayParamModel.subMchntCd = mchntCd;
                            mFUPayParamModel.supportBankCardType = 0;
                            mFUPayParamModel.isBankH5PayEnable = true;
                            mFUPayParamModel.isHideQueryDialog = true;
                            mFUPayParamModel.miniprogramType = "2";
                            // The environment is set to production on every call, before the pay
                            // type is started.
                            FUPaySDK.setPayEnvType(EnvType.PRO);

                            // The Fuiou result only raises a toast. Unlike the Alipay and WeChat
                            // paths, it neither finishes the screen nor changes PREF_IS_NEW.
                            FUPayCallBack mFUPayCallBack = new FUPayCallBack() {
                                @Override
                                public void payResultCallBack(boolean isSuc, String msg, String code) {
                                    String retMsg;
                                    if (isSuc) {
                                        retMsg = "支付成功";
                                    } else {
                                        retMsg = "支付失败，code:" + code + ", msg:" + msg;
                                    }
                                    Toast.makeText(ActivityRecharge.this, retMsg, Toast.LENGTH_LONG).show();
                                }
                            };
                            //是否显示富友官方支付结果页
                            FUPaySDK.setShowFUResultView(true);

                            mFUPayParamModel.order_token = orderToken;
                            // order_token is assigned before the start is queued, so the model is
                            // complete when startPayType runs 100 ms later on the main looper.
                            Handler mHandler = new Handler(getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FUPaySDK.startPayType(ActivityRecharge.this, FUPayType.ALIPAYJL, mFUPayParamModel, mFUPayCallBack);
                                }
                            }, 100);
                        } else {
                            // An empty server message is replaced with a generic server-error text
                            // so the toast is never left without a reason.
                            if(StringTools.isNull(sMsg)){
                                sMsg = "服务器错误";
                            }
                            Toast.makeText(ActivityRecharge.this, "生成订单失败：" + sMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String tag, ReturnData returnData) {

            }
        });
    }


    // 支付宝订单支付
    public void alipay(String orderNo) {
        mCallApiService.getAlipayOrderInfo(orderNo, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String tag, String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the response does not parse as JSON, the raw result string is used as
                        // the order info unchanged. A parsed response with any status other than 1
                        // shows a toast, and Alipay is not started.
                        String orderInfo = result;
                        JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                        if (jsonObj != null) {
                            // When the response parses, "datas" is read as a single string, and
                            // that string is the order info handed to payV2.
                            orderInfo = GsonTools.parseJsonNodeAsString(jsonObj, "datas");
                            Integer iStatus = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                            String sMsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                            if (iStatus == null || !iStatus.equals(1)) {
                                Toast.makeText(ActivityRecharge.this, "获取订单失败：" + sMsg, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        try {
                            // 唤起支付宝进行支付
                            final String payInfo = orderInfo;
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 returns its result map on this background thread. The
                                    // map is sent to handle as an SDK_PAY_FLAG message so the
                                    // outcome is handled in handleMessage.
                                    PayTask alipay = new PayTask(ActivityRecharge.this);
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handle.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            Toast.makeText(ActivityRecharge.this, "您还未安装支付宝，请先安装支付宝！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String tag, ReturnData returnData) {

            }
        });
    }


    // 富友支付微信小程序
    public void fuiouWx(String orderNo) {
        // Follows the same steps as fuiou, except that it initializes WeChat in the Fuiou SDK and
        // starts the WeChat mini program pay type instead of Alipay.
        mCallApiService.genFuiouOrder(orderNo, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String tag, String result) {
                runOnUiThread(() -> {
                    JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                    Integer iStatus = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                    String sMsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                    if (iStatus != null && iStatus.equals(1)) {
                        JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                        String orderId = GsonTools.parseJsonNodeAsString(datasObj, "order_no"); //订单信息
                        String mchntCd = GsonTools.parseJsonNodeAsString(datasObj, "mchnt_cd"); //商户号
                        String backNotifyUrl = GsonTools.parseJsonNodeAsString(datasObj, "notify_url"); //回调通知
                        String orderToken = GsonTools.parseJsonNodeAsString(datasObj, "order_token");
                        FUPayParamModel mFUPayParamModel = new FUPayParamModel();
                        mFUPayParamModel.mchntCd = mchntCd;
                        mFUPayParamModel.orderDate = TimeTools.getTimeNum(System.currentTimeMillis()).substring(0, 8);
                        // Like the Alipay Fuiou flow, the amount is rounded cents from realMoney,
                        // and the window runs two hours from timeLong.
                        mFUPayParamModel.orderAmt = Math.round(rechargeItem.getRealMoney() * 100);
                        mFUPayParamModel.orderId = orderId;
                        mFUPayParamModel.backNotifyUrl = backNotifyUrl;
                        mFUPayParamModel.goodsName = "藏软件Vip服务" + orderId;
                        mFUPayParamModel.goodsDetail = mFUPayParamModel.goodsName;
                        long timeLong = System.currentTimeMillis();
                        mFUPayParamModel.orderTmStart = TimeTools.getTimeNum(timeLong);
                        mFUPayParamModel.orderTmEnd = TimeTools.getTimeNum(timeLong + 1000 * 60 * 60 * 2);
                        mFUPayParamModel.userId = CallBackPreferencesWrapper.getInstance().getPhoneNumber();
                        mFUPayParamModel.topTitleName = "订单支付";
                        mFUPayParamModel.subMchntCd = mchntCd;
                        mFUPayParamModel.supportBankCardType = 0;
                        mFUPayParamModel.isBankH5PayEnable = true;
                        mFUPayParamModel.isHideQueryDialog = true;
                        mFUPayParamModel.miniprogramType = "2";
                        FUPaySDK.setPayEnvType(EnvType.PRO);
                        // WeChat must be initialized in the Fuiou SDK before startPayType is
                        // called with the mini program type below.
                        FUPaySDK.initWXApi("WX_APP_ID_PLACEHOLDER"); //微信初始化
                        FUPayCallBack mFUPayCallBack = new FUPayCallBack() {
                            @Override
                            public void payResultCallBack(boolean isSuc, String msg, String code) {
                                String retMsg;
                                if (isSuc) {
                                    retMsg = "支付成功";
                                } else {
                                    retMsg = "支付失败，code:" + code + ", msg:" + msg;
                                }
                                Toast.makeText(ActivityRecharge.this, retMsg, Toast.LENGTH_LONG).show();
                            }
                        };
                        //是否显示富友官方支付结果页
                        FUPaySDK.setShowFUResultView(true);
                        // The token is set last, just before the start is queued, so every field
                        // is filled when the delayed call runs.
                        mFUPayParamModel.order_token = orderToken;
                        Handler mHandler = new Handler(getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Starts the WeChat mini program type with the same model and
                                // callback pattern as the Alipay Fuiou flow. The outcome again
                                // only raises a toast.
                                FUPaySDK.startPayType(ActivityRecharge.this, FUPayType.WX_MINI_PROGRAM, mFUPayParamModel, mFUPayCallBack);
                            }
                        }, 100);
                    } else {
                        // An empty message falls back to the generic server-error text, matching
                        // the Alipay Fuiou path.
                        if(StringTools.isNull(sMsg)){
                            sMsg = "服务器错误";
                        }
                        Toast.makeText(ActivityRecharge.this, "生成订单失败：" + sMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void apiResponse(String tag, ReturnData returnData) {

            }
        });
    }
}
