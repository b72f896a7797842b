// Stand-in for android.app.LocalActivityManager, which fails under Robolectric: it starts each
// tab's activity through Robolectric's ActivityController (tests and the start command only; see
// README).
package cn.solreren.cangcall;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class RoboLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> c = started.get(id);
        // A changed intent for a known id is ignored here; Android restarts the activity or hands
        // it the intent.
        if (c == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
            started.put(id, c);
        }
        currentId = id;
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : started.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> c = started.get(id);
        return c == null ? null : c.get();
    }

    /**
     * Empty here; Android passes pause, stop and destroy on to the tab activities.
     */
    @Implementation protected void dispatchCreate(Bundle state) {}
    @Implementation protected void dispatchResume() {}
    @Implementation protected void dispatchPause(boolean finishing) {}
    @Implementation protected void dispatchStop() {}
    @Implementation protected void dispatchDestroy(boolean finishing) {}
}
