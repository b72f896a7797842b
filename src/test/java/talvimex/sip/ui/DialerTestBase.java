package talvimex.sip.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.solreren.cangcall.PhoneProvider;
import talvimex.sip.services.CallStatusReceiver;
import talvimex.sip.utils.ConstValues;

/** The dialer in the logged-in home screen, with the phone's contacts and call log. */
public abstract class DialerTestBase extends HomeTestBase {
    protected static final String CALLEE = "13912345678";
    protected Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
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

    protected ActivityDialer startDialer() {
        startHome(7);
        nextStarted();
        return ActivityDialer.getInstance();
    }

    /** Waits for the next activity started; fails unless it is of the class (or has the action). */
    protected Intent nextStarted(String classOrAction) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!classOrAction.equals(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())) {
            throw new AssertionError("started " + intent);
        }
        return intent;
    }

    /** The number of the next call started (ACTION_CALL tel:). */
    protected String nextCallNumber() {
        return nextStarted(Intent.ACTION_CALL).getData().getSchemeSpecificPart();
    }

    /** The number handed to the callback waiting screen started next. */
    protected String waitingNumber() {
        return nextStarted(ActivityWaiting.class.getName()).getStringExtra(ConstValues.DATA_CONTACT_NUMBER);
    }

    /** The last view showing the text: buttons come after a message that may hold the same word. */
    protected static View button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(found.size() - 1);
    }
}
