/*
 * Runs the library helpers on a freshly set-up ActivityProvicy: PermissionDetectionUtil's
 * hint-then-request flow, RecyclerUtil's item spacing, AnimatorSetUtil's scale pulse and
 * AdConfigUtil's stored config. click and answer drive the hint dialog and the pending permission
 * request. oks counts listener calls and settingsOpened counts settings pages opened, so each test
 * asserts how far a flow got.
 */
package com.zaldalor.mylibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tzh.mylibrary.util.GsonUtil;
import com.zaldalor.mylibrary.dto.ConfigDto;
import com.zaldalor.mylibrary.util.user.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import talvimex.sip.ui.ActivityProvicy;

// The library's permission, list, animation and ad-config helpers, run on an app screen.
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilTest {

    private ActivityProvicy a;
    /**
     * How many times a permission flow reached the listener.
     */
    private int oks;
    private final PermissionDetectionUtil.DetectionListener listener = () -> oks++;
    private final PermissionDetectionUtil u = PermissionDetectionUtil.INSTANCE;

    @Before
    public void setUp() {
        // setup runs the activity through create, start and resume, so it is in front to show
        // dialogs and to take permission requests.
        a = Robolectric.buildActivity(ActivityProvicy.class).setup().get();
    }

    /** Clicks the button of the latest hint dialog that reads text. */
    private void click(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches the dialog's message or title text, so only Buttons are
        // kept; get(0) fails the test if no button has the text.
        found.removeIf(v -> !(v instanceof Button));
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the pending permission request. */
    private void answer(boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the application as well makes later permission checks see the grant, not
            // only this callback.
            shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        }
        // The results go straight to the activity's callback, as the system would deliver them.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void grantedPermissionsPassWithoutDialog() {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO);
        // 0 means granted; the other tests expect -1 before anything was asked and 1 after a
        // refusal.
        assertEquals(0, u.checkAnyPermission(a, List.of(Manifest.permission.READ_CONTACTS)));
        u.getContactPermission(a, listener);
        u.contacts(a, listener);
        u.getAgoraPermission(listener);
        // Each of the three helpers calls the listener at once when its permissions are already
        // held, with no hint dialog shown.
        assertEquals(3, oks);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Robolectric's package manager grants the app whatever its manifest asks for: take that back. */
    private void revokeInPackageManager() {
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).requestedPermissions = new String[0];
    }

    @Test
    public void hintThenRequestThenOk() {
        assertEquals(-1, u.checkAnyPermission(a, u.getPhotoPermissions()));
        u.detection(a, listener);
        // The flow reaches the listener only after the hint is accepted and the request granted.
        assertEquals(0, oks);
        click("获取");
        answer(true);
        assertEquals(1, oks);

        // contacts() asks on the activity in front
        revokeInPackageManager();
        u.contacts(a.getApplicationContext(), listener);
        click("获取");
        answer(true);
        assertEquals(2, oks);
    }

    @Test
    public void contactPermissionDenialGoesToSettings() {
        u.getContactPermission(a, listener);
        click("获取");
        answer(false);
        // A refused contacts request sends the user to the app's settings page once and never
        // calls the listener.
        assertEquals(1, settingsOpened());
        assertEquals(0, oks);
    }

    @Test
    public void deniedForGoodGoesToSettings() {
        // detection: denied with no reason to show is for good: to the settings, then only them
        u.detection(a, listener);
        click("获取");
        answer(false);
        assertEquals(1, settingsOpened());
        // After a refusal with no rationale to show, the status reads 1.
        assertEquals(1, u.checkAnyPermission(a, u.getPhotoPermissions()));
        u.detection(a, listener);
        // This time the hint's button is "去授权", and it opens settings directly with no new
        // permission request; the count is 1 because settingsOpened drained the earlier one.
        click("去授权");
        assertEquals(1, settingsOpened());
        assertEquals(0, oks);
    }

    @Test
    public void agoraAsksAgainEvenWhenDeniedForGood() {
        u.getAgoraPermission(listener);
        click("获取");
        answer(false);
        assertEquals(1, settingsOpened());
        assertEquals(1, u.checkAnyPermission(a, List.of(Manifest.permission.RECORD_AUDIO)));

        // Unlike detection, the audio flow still shows the "获取" hint and asks the system again
        // after being refused for good.
        u.getAgoraPermission(listener);
        click("获取");
        answer(true);
        assertEquals(1, oks);
    }

    /** How many times this app's settings page was opened since the last call. */
    private int settingsOpened() {
        int n = 0;
        // Each call drains the queue of started activities, so counts cover only what happened
        // since the previous call.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())) {
                assertEquals("package:cn.solreren.cangcall", i.getDataString());
                n++;
            }
        }
        return n;
    }

    private RecyclerView list() {
        RecyclerView rv = new RecyclerView(a);
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(rv);
        return rv;
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int n) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                // Rows are 40 px tall, so in a 600 px list the two grid rows and three linear rows
                // are all laid out and findViewByPosition finds each.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return n;
            }
        };
    }

    private static void layout(RecyclerView rv) {
        // Measuring and laying out at exactly 300 by 600 px computes item offsets without waiting
        // for a frame.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 600);
    }

    @Test
    public void gridAndLinearListsWithDividers() {
        RecyclerView grid = list();
        RecyclerView.Adapter<RecyclerView.ViewHolder> ada = items(6);
        RecyclerUtil.initAdapterGrid(grid, 3, ada, 9f);
        layout(grid);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter() == ada);
        RecyclerView.LayoutManager lm = grid.getLayoutManager();
        float density = a.getResources().getDisplayMetrics().density;
        // dp to px, rounded: at density 1.5 it is (int)(13.5 + 0.5) = 14.
        int space = (int) (9 * density + 0.5f);
        for (int i = 0; i < 6; i++) {
            View c = lm.findViewByPosition(i);
            // every cell gives up the same width, first row has a gap above too
            assertEquals(space + space / 3, lm.getLeftDecorationWidth(c) + lm.getRightDecorationWidth(c));
            assertEquals(i < 3 ? space : 0, lm.getTopDecorationHeight(c));
            assertEquals(space, lm.getBottomDecorationHeight(c));
        }

        RecyclerView linear = list();
        RecyclerUtil.initAdapterLinear(linear, items(3), 2f, android.R.color.black);
        layout(linear);
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) linear.getLayoutManager()).getOrientation());
        lm = linear.getLayoutManager();
        int line = (int) (2 * density + 0.5f);
        // A 2 dp line sits below every row but the last.
        assertEquals(line, lm.getBottomDecorationHeight(lm.findViewByPosition(0)));
        assertEquals(line, lm.getBottomDecorationHeight(lm.findViewByPosition(1)));
        assertEquals(0, lm.getBottomDecorationHeight(lm.findViewByPosition(2)));
    }

    @Test
    public void scaleAnimationPulses() {
        final float[] max = {0, 0};
        View v = new View(a) {
            @Override
            public void setScaleX(float x) {
                super.setScaleX(x);
                max[0] = Math.max(max[0], x);
            }

            @Override
            public void setScaleY(float y) {
                super.setScaleY(y);
                max[1] = Math.max(max[1], y);
            }
        };
        AnimatorSetUtil.INSTANCE.scaleAnimationMain(v);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // The view pulses to about 1.2 on both axes and ends back at 1.
        assertEquals(1.2f, max[0], 0.02f);
        assertEquals(1.2f, max[1], 0.02f);
        assertEquals(1f, v.getScaleX(), 0.001f);
    }

    @Test
    public void adConfigReadsTheServersKeysAndConfigDtoRules() {
        AdConfigUtil c = AdConfigUtil.INSTANCE;
        assertEquals("", c.getAdAppId()); // nothing stored yet
        // AdConfigUtil reads this JSON stored under "ConfigDto", with the server's key names
        // AdAppId, Adspread and InsertScreenId.
        SPUtil.getInstance().putString("ConfigDto", "{\"is_show_ad\":1,\"AdAppId\":\"app7\",\"Adspread\":\"sp7\","
                + "\"InsertScreenId\":\"in7\",\"pay_type\":2,\"alipay_type\":2,\"wxpay_type\":1}");
        assertEquals("app7", c.getAdAppId());
        assertEquals("sp7", c.getAdSpreadId());
        assertEquals("in7", AdConfigUtil.getInsertScreenId());

        ConfigDto dto = c.getConfigDto();
        // As asserted, is_show_ad 1 makes isHideAd true and 0 makes it false; pay_type 2,
        // alipay_type 2 and wxpay_type 1 give true, true and false.
        assertTrue(dto.isHideAd());
        assertTrue(dto.isFuIou());
        assertTrue(dto.isAliFuyouPay());
        assertFalse(dto.isWxFuyouPay());
        assertFalse(GsonUtil.GsonToBean("{\"is_show_ad\":0}", ConfigDto.class).isHideAd());
    }
}
