/*
 * Starts the given intent from the given activity with no checks.
 */
package com.calvibex.mentesmillonarias2;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
