/*
 * Checks that the callback answer-mode screen shows the stored choice and writes it to preferences
 * under KEY only when OK is pressed. rb_answer1 stores "1", rb_answer2 stores "2" and
 * rb_answer_user stores "0". Reopening the screen must check the matching button.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solreren.cangcall.R;
import talvimex.sip.utils.CallBackPreferencesWrapper;

// The answer mode of callback calls, kept on OK only.
@RunWith(RobolectricTestRunner.class)
public class ActivitySetAnswerTest {

    /**
     * The preference key this screen reads and writes; the waiting-screen test sets the same key
     * to choose how a ringing call is answered.
     */
    private static final String KEY = "pref_choose_dialcallback_answer_key";

    private ActivitySetAnswer open() {
        // Runs the full create, start and resume cycle, so the radio group already reflects the
        // stored value when the screen is returned.
        return Robolectric.buildActivity(ActivitySetAnswer.class).setup().get();
    }

    private static int checked(Activity a) {
        return ((RadioGroup) a.findViewById(R.id.rg_callback_answer)).getCheckedRadioButtonId();
    }

    private static String stored() {
        return CallBackPreferencesWrapper.getInstance().getPreferenceStringValue(KEY);
    }

    @Test
    public void choiceIsKeptOnOkAndShownNextTime() {
        ActivitySetAnswer a = open();
        // nothing stored: the user (manual) choice
        assertEquals(R.id.rb_answer_user, checked(a));
        // Clicking only changes the radio group; the cancel test shows that nothing is stored
        // until OK is pressed.
        a.findViewById(R.id.rb_answer2).performClick();
        a.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(a.isFinishing());
        assertEquals("2", stored());
        assertEquals(R.id.rb_answer2, checked(open()));

        a = open();
        a.findViewById(R.id.rb_answer1).performClick();
        a.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("1", stored());
        assertEquals(R.id.rb_answer1, checked(open()));

        // the user choice must differ from "1" and "2", so it is kept too
        a = open();
        a.findViewById(R.id.rb_answer_user).performClick();
        a.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals("0", stored());
        assertEquals(R.id.rb_answer_user, checked(open()));
    }

    @Test
    public void cancelKeepsStoredValue() {
        // Seeds a stored choice so the test can show that Cancel keeps it, even after another
        // button has been clicked.
        CallBackPreferencesWrapper.getInstance().setPreferenceStringValue(KEY, "2");
        ActivitySetAnswer a = open();
        assertEquals(R.id.rb_answer2, checked(a));
        a.findViewById(R.id.rb_answer1).performClick();
        a.findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals("2", stored());
    }
}
