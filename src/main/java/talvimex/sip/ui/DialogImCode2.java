/*
 * Runs a picture-code check against the verification service. show fetches a code and its session
 * id; a tap on the code fetches a new one and clears the input. OK sends the typed code with the
 * session id for checking; on status 0 it posts a CodeResult to EventBus and then tells the
 * listener on the UI thread, otherwise it shows the server's message and fetches a new code. The
 * dialog cannot be closed by Back or an outside touch, only by cancel.
 */
package talvimex.sip.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.solreren.cangcall.R;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;

import talvimex.sip.models.CodeResult;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;

/**
 * 人机验证对话框：向验证服务取一个图形验证码，输对后把验证服务交回的 token、会话 id 和签名
 * 连同本对话框的标记以 CodeResult 发到 EventBus
 */
public class DialogImCode2 extends Dialog implements View.OnClickListener {

    public interface DialogImCode2Listener {
        void onOkClick(String result);

        void onCancelClick();
    }

    /**
     * One service instance serves both the code fetch and the check requests.
     */
    private final CallApiService mCallApiService = new CallApiService();
    /**
     * Given back in the CodeResult and in onOkClick so the caller can tell which request this
     * dialog served.
     */
    private final String mTag;
    private final DialogImCode2Listener mListener;

    private final TextView tvImCode;
    private final EditText etImCode;
    private final TextView tvMsg;

    // 当前验证码所属的验证会话
    private String mSessionId;

    public DialogImCode2(Context context, String tag, DialogImCode2Listener listener) {
        super(context);
        mTag = tag;
        mListener = listener;
        setContentView(R.layout.dialog_im_code2);
        // Back and an outside touch do nothing, so cancel is the only way out that reaches the
        // listener.
        setCancelable(false);
        tvImCode = findViewById(R.id.tv_im_code);
        etImCode = findViewById(R.id.et_im_code);
        tvMsg = findViewById(R.id.tv_msg);
        // 点验证码换一张
        tvImCode.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Each show fetches a new code, so a dialog shown again never reuses an old session.
        loadImCode();
    }

    private void loadImCode() {
        etImCode.setText("");
        mCallApiService.get(ApiConfig.getImCodeUrl(), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String request, String responseJson) {
                // An empty response or JSON without these fields leaves both values null, which
                // shows the network message and stores a null session id.
                JsonObject jsonObject = StringTools.isNull(responseJson) ? null : GsonTools.fromJson(responseJson, JsonObject.class);
                final String sessionId = jsonObject == null ? null : GsonTools.parseJsonNodeAsString(jsonObject, "csessionid");
                final String code = jsonObject == null ? null : GsonTools.parseJsonNodeAsString(jsonObject, "code");
                // The view update and the session id store are posted to the view so they happen
                // on the UI thread, together.
                tvImCode.post(new Runnable() {
                    @Override
                    public void run() {
                        mSessionId = sessionId;
                        tvImCode.setText(StringTools.isNull(code) ? "网络不通畅！" : code);
                    }
                });
            }

            @Override
            public void apiResponse(String request, ReturnData responseJson) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_im_code:
                loadImCode();
                break;
            case R.id.btn_cancel:
                dismiss();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                break;
            case R.id.btn_ok:
                final String code = etImCode.getText().toString().trim();
                if (StringTools.isNull(code)) {
                    tvMsg.setText("请输入验证码！");
                    return;
                }
                // Copied now so the check and the CodeResult use the session the code was typed
                // for, even if a refresh changes mSessionId before the reply.
                final String sessionId = mSessionId;
                mCallApiService.get(ApiConfig.getImCodeCheckUrl(sessionId, code), new HttpThirdApiResponseCallback() {
                    @Override
                    public void apiResponse(String request, String responseJson) {
                        JsonObject jsonObject = StringTools.isNull(responseJson) ? null : GsonTools.fromJson(responseJson, JsonObject.class);
                        // Anything but a parsed status of 0, including no response at all, counts
                        // as a failure.
                        final Integer status = jsonObject == null ? null : GsonTools.parseJsonNodeAsInt(jsonObject, "status");
                        if (status != null && status.equals(0)) {
                            // 订阅者按标记认领结果
                            EventBus.getDefault().post(new CodeResult(mTag,
                                    GsonTools.parseJsonNodeAsString(jsonObject, "nc_token"), sessionId,
                                    GsonTools.parseJsonNodeAsString(jsonObject, "sig")));
                        }
                        // With no JSON the shown text is the network message; otherwise it is the
                        // server's msg field, which may be null.
                        final String msg = jsonObject == null ? "网络不通畅！" : GsonTools.parseJsonNodeAsString(jsonObject, "msg");
                        tvMsg.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success the dialog stays open, since only the listener is
                                // told; closing it is left to the caller.
                                if (status != null && status.equals(0)) {
                                    if (mListener != null) {
                                        mListener.onOkClick(mTag);
                                    }
                                } else {
                                    // 输错换一张
                                    tvMsg.setText(msg);
                                    loadImCode();
                                }
                            }
                        });
                    }

                    @Override
                    public void apiResponse(String request, ReturnData responseJson) {

                    }
                });
                break;
        }
    }
}
