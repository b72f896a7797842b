package talvimex.sip.ui.utils;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Set on a text field, it refuses the text-selection action mode, so nothing can be selected
 * and copied.
 */
public class ActionModeCallbackInterceptor implements ActionMode.Callback {
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
