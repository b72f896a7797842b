/*
 * Provides home-screen tests with helpers to start TabHomeActivity and wait for its tabs, and to
 * read a tab's label. Other helpers drain the activities the app has started and run the update
 * service, which Robolectric only records as started. The started-activity and started-service
 * queues are shared application state; each draining helper empties them, so later checks see only
 * what was started afterwards.
 */
package talvimex.sip.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import cn.solreren.server.ServerTestBase;
import talvimex.sip.services.UpdateService;

/**
 * The home screen logged in against the stand-in server, with its tabs loaded.
 */
public abstract class HomeTestBase extends ServerTestBase {

    protected TabHomeActivity startHome(int tabs) {
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        TabWidget widget = home.getTabWidget();
        // Tabs are added asynchronously, so the helper waits until the expected count is reached.
        waitFor(() -> widget.getChildCount() == tabs);
        return home;
    }

    protected static TextView tabLabel(TabHomeActivity home, int index) {
        // Each tab indicator is a LinearLayout whose second child is the label TextView.
        return (TextView) ((LinearLayout) home.getTabWidget().getChildAt(index)).getChildAt(1);
    }

    /** The class of the activity started last (by any screen), or null; forgets the others. */
    protected static String nextStarted() {
        Intent last = null;
        // Pops every queued started intent and keeps the last, so earlier starts cannot leak into
        // later checks.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last == null ? null : last.getComponent().getClassName();
    }

    /** Runs the UpdateService last asked for (Robolectric only records startService); its intent. */
    protected static Intent runUpdateService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = null;
        // Drains all started services and keeps the last UpdateService intent; the other intents
        // are discarded.
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        if (intent == null) {
            throw new AssertionError("UpdateService was not started");
        }
        ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class, intent).create();
        // Runs onStartCommand with flags 0 and start id 1; the helper then waits until the service
        // stops itself.
        c.startCommand(0, 1);
        Service service = c.get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        waitFor(() -> true);
        return intent;
    }
}
