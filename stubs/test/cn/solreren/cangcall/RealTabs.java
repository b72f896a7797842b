// Stand-in for Robolectric's TabHost, TabHost.TabSpec, TabActivity and ActivityGroup shadows, which
// only record tabs: these shadows call through, so the real classes run (tests and the start command
// only; see README).
package cn.solreren.cangcall;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabs {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {}
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}
}
