package com.calvibex.mentesmillonarias2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and lets its images load. */
final class Screens {
    static Gallery103906 launchGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Gallery103906 gallery = (Gallery103906) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        return gallery;
    }

    /** Runs the main looper until the view shows a drawable, for at most five seconds. */
    static void awaitImage(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
