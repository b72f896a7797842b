// The start command (README), not a stand-in: starts the stand-in server and the app's launcher
// under Robolectric, optionally logs in (-Dlogin=user:password), then prints the texts on the
// screen and saves a picture of it to target/screen.png.
package cn.solreren.cangcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.solreren.server.ApiServer;
import cn.solreren.services.ApiConfig;
import talvimex.sip.ui.ActivityLogin;
import talvimex.sip.ui.TabHomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    public void show() throws Exception {
        ApiServer server = ApiServer.start(0);
        server.addAccount("13800138000", "123456").balance = 10;
        System.setProperty(ApiConfig.SERVER_PROPERTY, server.url());
        System.out.println("stand-in server at " + server.url() + ", account 13800138000 / 123456");
        try {
            TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
            Activity screen = home;
            Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
            if (next != null && ActivityLogin.class.getName().equals(next.getComponent().getClassName())) {
                Activity login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
                screen = login;
                String account = System.getProperty("login", "");
                if (account.contains(":")) {
                    ((EditText) login.findViewById(R.id.et_number)).setText(account.substring(0, account.indexOf(':')));
                    ((EditText) login.findViewById(R.id.et_pwd)).setText(account.substring(account.indexOf(':') + 1));
                    login.findViewById(R.id.btn_login).performClick();
                    waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null
                            && !ShadowDialog.getLatestDialog().findViewById(R.id.pb_dialog_waiting).isShown());
                    if (login.isFinishing()) {
                        screen = home;
                    }
                }
            }
            if (screen == home) {
                waitFor(() -> home.getTabWidget().getChildCount() > 0);
            }
            waitFor(() -> true);

            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getSimpleName());
            printTexts(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            // Only Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE) draw a picture.
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                root.draw(canvas);
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("picture of the screen: target/screen.png");
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
