/*
 * Runs the checkout screen for a single recharge item. It shows the price and lets the user pick
 * Alipay or WeChat Pay from the methods the ad config enables. The membership-agreement box must
 * be ticked before paying. Every payment first asks the backend, through one shared
 * CallApiService, to create an order, and the reply's pay-type field picks the route: Fuiou's SDK,
 * or the Alipay or WeChat SDK directly. Network callbacks move onto the UI thread before touching
 * views, and the Alipay result comes back as a flagged message on the handle Handler. The item
 * arrives as JSON in the launching intent, and the EventBus registration made in initView is
 * undone in onDestroy.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.solreren.alipay.PayResult;
import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityOrderPayBinding;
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
import com.zaldalor.mylibrary.util.AdConfigUtil;

import java.util.HashMap;
import java.util.Map;

import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;
import talvimex.sip.utils.verify.VerifyAgreementDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//充值页面
public class ActivityOrderPay extends BaseActivity<ActivityOrderPayBinding> implements View.OnClickListener {

    /**
     * Shows the item's real money, formatted once in initView.
     */
    private TextView tvPrice;
    /**
     * WeChat OpenSDK handle, created in initView without an app id; an id is registered only when
     * a WeChat order reply supplies one in wxPay.
     */
    private IWXAPI api;
    private ImageView ivWxCheck, ivAlipayCheck;
    private LinearLayout layoutchoosealipay, layoutchoosewx;
    private static final int PAY_WX = 2;
    private static final int PAY_ALIPAY = 1;
    /**
     * The WeChat default here never reaches the user, because initView always overwrites payType
     * from the config flags before any tap is handled.
     */
    private int payType = PAY_WX;//支付宝1、微信2
    /**
     * Decoded from the intent in initView and read by every payment path for its id and real
     * money.
     */
    private RechargeItem mRechargeItem = null;
    /**
     * Shown by pay() while the agreement box is unticked; its confirm callback ticks the box and
     * retries pay().
     */
    VerifyAgreementDialog verifyAgreementDialog;

    /**
     * Packs the item as a JSON string under the "item" extra; initView decodes that same key with
     * GsonTools, so both sides must keep the key in step.
     */
    public static void start(Context context, RechargeItem mRechargeItem) {
        Intent intent = new Intent(context, ActivityOrderPay.class);
        intent.putExtra("item", GsonTools.toJson(mRechargeItem));
        context.startActivity(intent);
    }

    public ActivityOrderPay() {
        super(R.layout.activity_order_pay);
    }

    @Override
    protected void initView() {
        viewInit();
        setMyTitle("订单支付");

        // The isRegistered guard keeps a repeated initView from registering this subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            // Turns the JSON written by start() back into a RechargeItem.
            mRechargeItem = GsonTools.fromJson(getIntent().getStringExtra("item"), RechargeItem.class);
        }

        // No app id is given here; wxPay registers the id from the server reply just before
        // sending a payment request.
        api = WXAPIFactory.createWXAPI(this, null);
        ivAlipayCheck = findViewById(R.id.iv_alipay_check);
        ivWxCheck = findViewById(R.id.iv_wx_check);

        tvPrice = findViewById(R.id.tv_price);
        // mRechargeItem must be non-null here, so the activity has to be opened through start().
        // Shown to the fen, the amount charged: 9.9 shows as ￥9.90.
        tvPrice.setText("￥" + String.format("%.2f", mRechargeItem.getRealMoney()));
        layoutchoosewx = findViewById(R.id.layout_choose_wx);
        layoutchoosealipay = findViewById(R.id.layout_choose_alipay);
        findViewById(R.id.layout_choose_alipay).setOnClickListener(this);
        findViewById(R.id.layout_choose_wx).setOnClickListener(this);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        ivAlipayCheck.setOnClickListener(this);
        ivWxCheck.setOnClickListener(this);

        // Confirming the dialog marks the agreement as accepted and calls pay() again after 200
        // ms, so the user goes straight on into payment.
        verifyAgreementDialog = new VerifyAgreementDialog(this, () -> {
            binding.layoutXy.setSelected(true);
            binding.ivXy.setImageResource(R.drawable.checkbox_on);
            binding.tvXy.postDelayed(() -> pay(), 200);
        });
        // Builds the "read and agreed" line with a clickable agreement link that opens in
        // WebLibActivity. The link is drawn in the primary red without an underline.
        SpanUtils.with(binding.tvXy).append("已阅读并同意 ")
                .append("《会员协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebLibActivity.start(widget.getContext(), "http://agreement.example/webapi/getad.jsp?adid=121", "会员协议");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(ActivityOrderPay.this, R.color.ColorPrimaryRed));
                        ds.setUnderlineText(false);
                    }
                }).create();
        // Tapping the row flips its selected state; pay() reads only isSelected(), and the icon
        // just mirrors it.
        binding.layoutXy.setOnClickListener(v -> {
            binding.layoutXy.setSelected(!binding.layoutXy.isSelected());
            if (binding.layoutXy.isSelected())
                binding.ivXy.setImageResource(R.drawable.ic_checked);
            else
                binding.ivXy.setImageResource(R.drawable.ic_no_check);
        });

        // The config flags decide which methods appear. When Alipay is shown it becomes the
        // default choice.
        if (AdConfigUtil.INSTANCE.getConfigDto().is_show_alipay_tel() == 1) {
            layoutchoosealipay.setVisibility(View.VISIBLE);
            payType = PAY_ALIPAY;
        } else {
            layoutchoosealipay.setVisibility(View.GONE);
            // -1000 matches neither payment branch in pay(), so it acts as "nothing chosen". It
            // stays in place when WeChat is hidden, or when the Alipay flag is neither 1 nor 0.
            payType = -1000;
        }
        if (AdConfigUtil.INSTANCE.getConfigDto().is_show_wxpay_tel() == 1) {
            layoutchoosewx.setVisibility(View.VISIBLE);
            // WeChat becomes the default only when the Alipay flag is exactly 0. Example: Alipay 0
            // and WeChat 1 give payType 2; Alipay 1 and WeChat 1 keep payType 1.
            if (AdConfigUtil.INSTANCE.getConfigDto().is_show_alipay_tel() == 0)
                payType = PAY_WX;
        } else {
            layoutchoosewx.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each method's row and check icon share one case, so tapping either one selects that
        // method and swaps the two icons. The pay button goes to pay().
        switch (v.getId()) {
            case R.id.layout_choose_alipay:
            case R.id.iv_alipay_check:
                payType = PAY_ALIPAY;
                ivAlipayCheck.setImageResource(R.drawable.ic_checked);
                ivWxCheck.setImageResource(R.drawable.ic_nocheck);
                break;
            case R.id.layout_choose_wx:
            case R.id.iv_wx_check:
                payType = PAY_WX;
                ivAlipayCheck.setImageResource(R.drawable.ic_nocheck);
                ivWxCheck.setImageResource(R.drawable.ic_checked);
                break;

            case R.id.btn_pay:
                pay();
                break;
        }
    }

    /**
     * Gates payment on the agreement box, logs an "order" analytics event with the item fields and
     * payType, then dispatches on payType.
     */
    private void pay() {
        if (!binding.layoutXy.isSelected()) {
            verifyAgreementDialog.show();
        } else {
            // The analytics event is sent even when payType is -1000, because the method check
            // comes after it.
            Map<String, Object> map = new HashMap<>();
            map.put("svprpagentid", mRechargeItem.getAgentId());
            map.put("svprpname", mRechargeItem.getName());
            map.put("svprpmoney", mRechargeItem.getMoney());
            map.put("svprprealmoney", mRechargeItem.getRealMoney());
            map.put("payType", payType);
            MobclickAgent.onEventObject(this, "order", map);
            if (payType == PAY_ALIPAY) {
                aliPay();
            } else if (payType == PAY_WX) {
                // WeChat takes the amount in fen. Rounding instead of casting matters: 0.29 * 100
                // is 28.999999999999996, which Math.round turns into 29 where a plain cast would
                // give 28.
                wxPay((int) Math.round(mRechargeItem.getRealMoney() * 100));
            } else {
                Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded registration in initView, and unregistering before super.onDestroy
        // stops events from reaching a finishing activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shared by every order request on this screen: genOrder, the WeChat and Alipay order-info
     * calls, and both Fuiou order calls.
     */
    private CallApiService mCallApiService = new CallApiService();

    /**
     * Two-step WeChat flow. genOrder creates the order with the amount in fen, then the reply's
     * pay_type_wx decides whether to fetch WeChat prepay data from getWxOrderInfo or hand the
     * order number to fuiouWx.
     */
    public void wxPay(int money) {
        // Sends the stored phone number, "6", the amount and the item id; the matching call in
        // aliPay sends null for the amount.
        mCallApiService.genOrder(CallBackPreferencesWrapper.getInstance().getPhoneNumber(), "6", money, mRechargeItem.getId() + "", new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String reqTag, String result) {

                // All parsing happens inside runOnUiThread because the branches below show toasts
                // and start SDK payment screens.
                runOnUiThread(() -> {
                    BaseOrderDto payBean = GsonUtil.GsonToBean(result, BaseOrderDto.class);
                    // Only status 1 counts as a created order; any other status shows the server's
                    // msg.
                    if (payBean.getStatus() == 1) {
                        // Only the exact string "weixin" takes the direct WeChat SDK route; any
                        // other value goes through Fuiou.
                        if (payBean.getDatas().getPay_type_wx().equals("weixin")) {
                            mCallApiService.getWxOrderInfo(payBean.getDatas().getOrder_no(), new HttpThirdApiResponseCallback() {
                                // Only the String overload of the callback is acted on; the
                                // ReturnData overloads here and in the other requests do nothing.
                                @Override
                                public void apiResponse(String reqTag, ReturnData returnData) {

                                }

                                @Override
                                public void apiResponse(String reqTag, String result) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("网络请求结果========", result);
                                            // The reply is read field by field. Status must be
                                            // exactly 1, or the toast shows msg, which can be null
                                            // when the field is absent.
                                            JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                                            JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                                            Integer status = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                                            String errmsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                                            if (status != null && status.equals(1)) {
                                                String appId = GsonTools.parseJsonNodeAsString(datasObj, "appid");
                                                String partnerId = GsonTools.parseJsonNodeAsString(datasObj, "partnerid");
                                                String prepayId = GsonTools.parseJsonNodeAsString(datasObj, "prepayid");
                                                String nonceStr = GsonTools.parseJsonNodeAsString(datasObj, "noncestr");
                                                String timeStamp = GsonTools.parseJsonNodeAsString(datasObj, "timestamp");
                                                String packageValue = GsonTools.parseJsonNodeAsString(datasObj, "package");
                                                String sign = GsonTools.parseJsonNodeAsString(datasObj, "sign");

                                                // An empty package field falls back to "Sign=WXPay".
                                                if (StringTools.isNull(packageValue)) {
                                                    packageValue = "Sign=WXPay";
                                                }

                                                // A non-empty app id is also saved to preferences
                                                // under PREF_WX_APP_ID.
                                                if (!StringTools.isNull(appId)) {
                                                    CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("PREF_WX_APP_ID", appId);
                                                }

                                                // Registers the app id from the reply right before
                                                // sending, and the PayReq carries the seven prepay
                                                // fields unchanged. No result comes back here; this
                                                // class reacts only to a later DataChangeEvent.
                                                api.registerApp(appId);
                                                PayReq req = new PayReq();
                                                req.appId = appId;
                                                req.partnerId = partnerId;
                                                req.prepayId = prepayId;
                                                req.nonceStr = nonceStr;
                                                req.timeStamp = timeStamp;
                                                req.packageValue = packageValue;
                                                req.sign = sign;
                                                api.sendReq(req);
                                            } else {
                                                Toast.makeText(ActivityOrderPay.this, "统一下单失败：" + errmsg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }
                            });
                        } else {
                            // Any pay_type_wx other than "weixin" hands the backend order number
                            // to the Fuiou WeChat mini-program flow.
                            fuiouWx(payBean.getDatas().getOrder_no());
                        }


                    } else {
                        // Covers a genOrder status other than 1; no payment SDK is started.
                        Toast.makeText(ActivityOrderPay.this, "生成订单失败：" + payBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void apiResponse(String reqTag, ReturnData returnData) {

            }
        });

    }

    /**
     * EventBus subscriber with the default thread mode, so it runs on the posting thread and
     * re-posts its work through handle. On "wx_pay_success" it clears PREF_IS_NEW, the same flag
     * the Alipay success path clears.
     */
    @Subscribe
    public void onEventMainThread(DataChangeEvent event) {
        if (event != null)
            handle.post(new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Any other event name is ignored.
                    if ("wx_pay_success".equals(event.getDataName())) {
                        CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", false);
                    }
                }
            });
    }

    /**
     * Message code for the Alipay result; handle acts on no other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. The Alipay worker thread sends its result here to get back to that
     * thread for toasts and finish().
     */
    private final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 on the worker thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" counts as success: it logs order_success, clears
                    // PREF_IS_NEW and closes the screen. Any other status keeps the screen open
                    // and shows the memo.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Map<String, Object> map = new HashMap<>();
                        map.put("pay_method", "alipay");
                        MobclickAgent.onEventObject(ActivityOrderPay.this, "order_success", map);

                        CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW", false);
                        Toast.makeText(ActivityOrderPay.this, "支付宝支付成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(ActivityOrderPay.this, "支付宝支付失败：" + payResult.getMemo(), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Creates the order without an amount, then the reply's pay_type chooses between Fuiou and the
     * direct Alipay SDK, passing the backend order number on.
     */
    public void aliPay() {
        mCallApiService.genOrder(CallBackPreferencesWrapper.getInstance().getPhoneNumber(), "6", null, mRechargeItem.getId() + "", new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String reqTag, String result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("网络请求结果========", result);
                        BaseOrderDto payBean = GsonUtil.GsonToBean(result, BaseOrderDto.class);
                        if (payBean.getStatus() == 1) {
                            // Exact match on "fuiou"; any other pay_type, including one in a
                            // different case, goes to the direct Alipay SDK.
                            if (payBean.getDatas().getPay_type().equals("fuiou")) {
                                fuiou(payBean.getDatas().getOrder_no());
                            } else {
                                alipay(payBean.getDatas().getOrder_no());
                            }
                        } else {
                            Toast.makeText(ActivityOrderPay.this, "生成订单失败：" + payBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

            @Override
            public void apiResponse(String reqTag, ReturnData returnData) {

            }
        });

    }

    /**
     * Asks genFuiouOrder for merchant data on an existing order, fills a FUPayParamModel, and
     * starts Fuiou's Alipay route (ALIPAYJL).
     */
    public void fuiou(String order_id) {
        mCallApiService.genFuiouOrder(order_id, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String reqTag, ReturnData returnData) {

            }

            @Override
            public void apiResponse(String reqTag, String result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                        Integer status = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                        String errmsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                        if (status != null && status.equals(1)) {
                            JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                            String order_no = GsonTools.parseJsonNodeAsString(datasObj, "order_no");
                            String mchnt_cd = GsonTools.parseJsonNodeAsString(datasObj, "mchnt_cd");
                            String notify_url = GsonTools.parseJsonNodeAsString(datasObj, "notify_url");
                            String order_token = GsonTools.parseJsonNodeAsString(datasObj, "order_token");
                            FUPayParamModel mFUPayParamModel = new FUPayParamModel();
                            //设置数据
                            mFUPayParamModel.mchntCd = mchnt_cd;//商户号
                            // The order date is the first eight characters of TimeTools.getTimeNum
                            // for now; the start and end times below use the full string.
                            mFUPayParamModel.orderDate = TimeTools.getTimeNum(System.currentTimeMillis()).substring(0, 8);//订单日期
                            // Math.round yields fen as a long, e.g. 9.9 becomes 990, matching the
                            // amount wxPay sends.
                            mFUPayParamModel.orderAmt = Math.round(mRechargeItem.getRealMoney() * 100);//订单金额（分）
                            mFUPayParamModel.orderId = order_no; //商户订单号
                            mFUPayParamModel.backNotifyUrl = notify_url;
                            mFUPayParamModel.goodsName = "藏软件Vip服务" + order_no;// 商品名称
                            mFUPayParamModel.goodsDetail = mFUPayParamModel.goodsName;//商品详情
                            mFUPayParamModel.orderTmStart = TimeTools.getTimeNum(System.currentTimeMillis());//订单开始时间
                            // The order expires 2 * 3600 * 1000 = 7,200,000 ms, two hours, after
                            // this model is built.
                            mFUPayParamModel.orderTmEnd = TimeTools.getTimeNum(System.currentTimeMillis() + 2 * 3600 * 1000); //订单过期时间
                            mFUPayParamModel.userId = CallBackPreferencesWrapper.getInstance().getPhoneNumber();
                            mFUPayParamModel.topTitleName = "订单支付";
                            // The same merchant code fills both the merchant and sub-merchant
                            // fields.
                            mFUPayParamModel.subMchntCd = mchnt_cd;
                            mFUPayParamModel.supportBankCardType = 0; //表示不支持任何银行卡类型
                            mFUPayParamModel.isBankH5PayEnable = true;//是否开启银行快速支付
                            mFUPayParamModel.isHideQueryDialog = true; //是否隐藏查询loading弹框
                            mFUPayParamModel.miniprogramType = "2";
                            //设置环境
                            FUPaySDK.setPayEnvType(EnvType.PRO);
                            // Only shows the outcome. Unlike the Alipay handler, it neither
                            // finishes the screen nor touches PREF_IS_NEW.
                            FUPayCallBack miniPayCallback = new FUPayCallBack() {
                                @Override
                                public void payResultCallBack(boolean isSuc, String msg, String code) {
                                    String mResultText;
                                    if (isSuc) {
                                        mResultText = "支付成功";
                                    } else {
                                        mResultText = "支付失败，code:" + code + ", msg:" + msg;
                                    }
                                    // 提示结果
                                    Toast.makeText(ActivityOrderPay.this, mResultText, Toast.LENGTH_LONG).show();

                                }
                            };

                            FUPaySDK.setShowFUResultView(true);
                            mFUPayParamModel.order_token = order_token;
                            // Instead of being called inline, the SDK start is posted to run 100
                            // ms later on the main looper.
                            Handler mHandler = new Handler(ActivityOrderPay.this.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FUPaySDK.startPayType(ActivityOrderPay.this, FUPayType.ALIPAYJL, mFUPayParamModel, miniPayCallback);
                                }

                            }, 100);

                        } else {
                            // An empty server message is replaced by a fixed server-error text
                            // before the toast.
                            if (StringTools.isNull(errmsg)) {
                                errmsg = "服务器错误";
                            }
                            Toast.makeText(ActivityOrderPay.this, "生成订单失败：" + errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    /**
     * Fetches the pay string for the order, then runs Alipay's payV2 on a worker thread that
     * reports back through handle.
     */
    public void alipay(String order_id) {
        mCallApiService.getAlipayOrderInfo(order_id, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String reqTag, ReturnData returnData) {

            }

            @Override
            public void apiResponse(String reqTag, String result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // If the response is not a JSON object, the raw response text is used as
                        // the pay string. If it is one, "datas" is used; when status is not 1 the
                        // failure is shown and Alipay is not started.
                        String orderInfo = result;
                        JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                        if (jsonObj != null) {
                            orderInfo = GsonTools.parseJsonNodeAsString(jsonObj, "datas");
                            Integer status = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                            String errmsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                            if (status == null || !status.equals(1)) {
                                Toast.makeText(ActivityOrderPay.this, "获取订单失败：" + errmsg, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        try {
                            // Copied into a final local because orderInfo is reassigned above and
                            // the anonymous Runnable cannot capture it otherwise.
                            final String payInfo = orderInfo;
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on its own thread and not on the UI thread.
                                    PayTask alipay = new PayTask(ActivityOrderPay.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    // SDK_PAY_FLAG routes the result map to the Alipay branch of
                                    // handle.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handle.sendMessage(msg);
                                }
                            };

                            // 异步调用
                            Thread pay = new Thread(payRunnable);
                            pay.start();
                        } catch (Exception exception) {
                            // This toast appears only if creating or starting the thread throws;
                            // exceptions inside payV2 occur on the worker thread and are not
                            // caught here.
                            Toast.makeText(ActivityOrderPay.this, "您还未安装支付宝，请先安装支付宝！", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });

    }

    /**
     * Follows fuiou() but gets the order from genFuiouWxOrder, also initialises Fuiou's WeChat
     * API, and starts the WeChat mini-program route.
     */
    public void fuiouWx(String order_id) {
        mCallApiService.genFuiouWxOrder(order_id, new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String reqTag, ReturnData data) {

            }

            @Override
            public void apiResponse(String reqTag, String result) {

                runOnUiThread(() -> {
                    // Reads status and msg first; datas is parsed only once status is exactly 1.
                    JsonObject jsonObj = GsonTools.fromJson(result, JsonObject.class);
                    Integer status = GsonTools.parseJsonNodeAsInt(jsonObj, "status");
                    String errmsg = GsonTools.parseJsonNodeAsString(jsonObj, "msg");
                    if (status != null && status.equals(1)) {
                        JsonObject datasObj = GsonTools.parseJsonNodeAsObject(jsonObj, "datas");
                        String order_no = GsonTools.parseJsonNodeAsString(datasObj, "order_no");
                        String mchnt_cd = GsonTools.parseJsonNodeAsString(datasObj, "mchnt_cd");
                        String notify_url = GsonTools.parseJsonNodeAsString(datasObj, "notify_url");
                        String order_token = GsonTools.parseJsonNodeAsString(datasObj, "order_token");
                        FUPayParamModel mFUPayParamModel = new FUPayParamModel();
                        //设置数据
                        mFUPayParamModel.mchntCd = mchnt_cd;//商户号
                        mFUPayParamModel.orderDate = TimeTools.getTimeNum(System.currentTimeMillis()).substring(0, 8);//订单日期
                        // Uses the same fen rounding as fuiou(), so both Fuiou routes get the
                        // amount wxPay would send.
                        mFUPayParamModel.orderAmt = Math.round(mRechargeItem.getRealMoney() * 100);//订单金额（分）
                        mFUPayParamModel.orderId = order_no; //商户订单号
                        mFUPayParamModel.backNotifyUrl = notify_url;
                        mFUPayParamModel.goodsName = "藏软件Vip服务" + order_no;// 商品名称
                        mFUPayParamModel.goodsDetail = mFUPayParamModel.goodsName;//商品详情
                        mFUPayParamModel.orderTmStart = TimeTools.getTimeNum(System.currentTimeMillis());//订单开始时间
                        mFUPayParamModel.orderTmEnd = TimeTools.getTimeNum(System.currentTimeMillis() + 2 * 3600 * 1000); //订单过期时间
                        mFUPayParamModel.userId = CallBackPreferencesWrapper.getInstance().getPhoneNumber();
                        mFUPayParamModel.topTitleName = "订单支付";
                        mFUPayParamModel.subMchntCd = mchnt_cd;
                        mFUPayParamModel.supportBankCardType = 0; //表示不支持任何银行卡类型
                        mFUPayParamModel.isBankH5PayEnable = true;//是否开启银行快速支付
                        mFUPayParamModel.isHideQueryDialog = true; //是否隐藏查询loading弹框
                        mFUPayParamModel.miniprogramType = "2";
                        //设置环境
                        FUPaySDK.setPayEnvType(EnvType.PRO);
                        FUPaySDK.initWXApi("YOUR_WX_APP_ID");
                        FUPayCallBack miniPayCallback = new FUPayCallBack() {
                            @Override
                            public void payResultCallBack(boolean isSuc, String msg, String code) {
                                String mResultText;
                                if (isSuc) {
                                    mResultText = "支付成功";
                                } else {
                                    mResultText = "支付失败，code:" + code + ", msg:" + msg;
                                }
                                // 提示结果
                                Toast.makeText(ActivityOrderPay.this, mResultText, Toast.LENGTH_LONG).show();

                            }
                        };

                        FUPaySDK.setShowFUResultView(true);
                        mFUPayParamModel.order_token = order_token;
                        Handler mHandler = new Handler(ActivityOrderPay.this.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Starts the WeChat mini-program payment 100 ms later on the main
                                // looper, as the Alipay route does.
                                FUPaySDK.startPayType(ActivityOrderPay.this, FUPayType.WX_MINI_PROGRAM, mFUPayParamModel, miniPayCallback);
                            }

                        }, 100);

                    } else {
                        // As in fuiou(), an empty server message becomes the fixed server-error
                        // text.
                        if (StringTools.isNull(errmsg)) {
                            errmsg = "服务器错误";
                        }
                        Toast.makeText(ActivityOrderPay.this, "生成订单失败：" + errmsg, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

}
