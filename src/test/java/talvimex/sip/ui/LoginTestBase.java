package talvimex.sip.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.cangcall.R;
import cn.solreren.server.ServerTestBase;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;

import com.google.gson.JsonObject;

/** What the login, register and find-password tests share. */
public abstract class LoginTestBase extends ServerTestBase {

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The message of the last dialog shown. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tv = dialog == null ? null : dialog.findViewById(R.id.tv_dialog_message);
        return tv == null ? null : tv.getText().toString();
    }

    /** Waits for the waiting dialog's text to give way to the reply's message. */
    static String reply(String waitingText) {
        waitFor(() -> message() != null && !waitingText.equals(message()));
        return message();
    }

    /** Answers the open verification dialog with the code it shows. */
    static void passVerification() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView code = dialog.findViewById(R.id.tv_im_code);
        waitFor(() -> code.getText().length() > 0);
        ((EditText) dialog.findViewById(R.id.et_im_code)).setText(code.getText());
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Has the server send an SMS code to the number, past the verification service, and gives it. */
    String smsCodeFor(String number, String type) {
        JsonObject im = GsonTools.fromJson(CallApiService.send(ApiConfig.getImCodeUrl(), null), JsonObject.class);
        String sid = im.get("csessionid").getAsString();
        JsonObject ok = GsonTools.fromJson(CallApiService.send(
                ApiConfig.getImCodeCheckUrl(sid, im.get("code").getAsString()), null), JsonObject.class);
        CallApiService.send(ApiConfig.getApiUrl("getcode.jsp"), CallApiService.form("number", number,
                "nc_token", ok.get("nc_token").getAsString(), "csessionid", sid, "sig", ok.get("sig").getAsString(),
                "type", type));
        return server.smsCode(number);
    }
}
