package com.calvibex.mentesmillonarias2;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's activities: the content comes from the setContentView() hook, and the
 * framework action bar shows the title, with Up where a parent activity is reachable.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the action bar is configured; setContentView() here is the
        // subclass's hook, not the framework overload.
        setContentView();
        // This is null when the theme has no action bar, and then neither Up nor hiding applies.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up shows only when a parent class loads, but a press is handled below only for
                // detail activities.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A detail activity is started from its parent, so Up goes back to it.
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            // Finishing returns to the activity below in the task instead of starting a second
            // copy of the parent.
            finish();
            return true;
        }
        // Other items, and Up outside a detail activity, are left to the framework.
        return super.onOptionsItemSelected(item);
    }

    /** The ad service's hook, called once the screen has settled. */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public static class ParentReachabilityChecker {
        /** True when a class named as the activity's parent loads and is not the activity's own. */
        public boolean isReachable(AndromoActivity activity, String style) {
            // Names are tried in order. An empty array gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // A name that resolves to the activity's own class does not count, so listing
                    // itself as parent gives no Up.
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (ClassNotFoundException cnfe) {
                    // Not part of this build: try the next name.
                }
            }
            return false;
        }
    }
}
