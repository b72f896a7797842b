/*
 * Tests that the privacy screen loads the privacy page bundled under assets, shows its title and
 * back icon, and closes when the back icon is tapped.
 */
package talvimex.sip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.solreren.cangcall.R;

// The privacy statement shows the bundled page; Back closes it.
@RunWith(RobolectricTestRunner.class)
public class ActivityProvicyTest {

    @Test
    public void showsBundledPage() throws Exception {
        ActivityController<ActivityProvicy> c = Robolectric.buildActivity(ActivityProvicy.class).setup();
        ActivityProvicy a = c.get();

        // The WebView is read straight from the view binding, and its last loaded URL points into
        // android_asset.
        assertEquals("file:///android_asset/provicy/index.html", shadowOf(a.binding.webview).getLastLoadedUrl());
        assertEquals("隐私声明", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_back).getVisibility());
        // the page exists among the assets
        assertTrue(a.getAssets().open("provicy/index.html").available() > 0);

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
