package talvimex.sip.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.solreren.cangcall.PhoneCallLogProvider;
import cn.solreren.cangcall.PhoneContactsProvider;
import talvimex.sip.services.CallStatusReceiver;

/**
 * The dialer inside the logged-in home screen, with the phone's contacts and call log stand-ins.
 */
public abstract class DialerTestBase extends HomeTestBase {
    protected static final String CALLEE = "13912345678";
    protected Application app;

    @Before
    public void phoneProviders() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneCallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        CallStatusReceiver.bListen = false;
        account.balance = 10;
    }

    protected void addContact(int id, String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.CONTACT_ID, id);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    protected void addCallLog(String number, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        v.put(CallLog.Calls.DATE, date);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    protected ActivityDialer startDialer() {
        startHome(7);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return ActivityDialer.getInstance();
    }

    /** Waits for the next activity started and hands it on (it must be of the given class). */
    protected Intent nextStarted(Class<? extends Activity> cls) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return intent;
    }

    /** The button with this text in the dialog. */
    protected static View button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no button " + text);
        }
        return found.get(0);
    }

    /** The next started activity is a call to this number (ACTION_CALL tel:). */
    protected String nextCallNumber() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!Intent.ACTION_CALL.equals(intent.getAction())) {
            throw new AssertionError("started " + intent);
        }
        return intent.getData().getSchemeSpecificPart();
    }
}
