package com.calvibex.mentesmillonarias2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and lets its images load. */
final class Screens {
    static Gallery103906 launchGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which activity starts, and the cast fails if it is
        // not Gallery103906.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Gallery103906 gallery = (Gallery103906) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only cells laid out are awaited.
            awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        return gallery;
    }

    /** Runs the main looper until the view shows a drawable, for at most five seconds. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // After five seconds the loop gives up, leaving the drawable null for the caller to check.
        long deadline = System.currentTimeMillis() + 5000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            // The sleep lets the decode thread progress, and idle() runs the result posted to the
            // main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses a cell and returns the context menu that it shows. */
    static AlertDialog longPress(Gallery103906 gallery, int position) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // If the long press shows no dialog, an earlier dialog or null comes back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses a cell and picks the menu item of the group: 1 is wallpaper, 3 is share. */
    static void choose(Gallery103906 gallery, int position, int groupId) {
        AlertDialog menu = longPress(gallery, position);
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The group id picks the item, since wallpaper and share carry the same item id.
            if (((MenuItem) items.getItem(i)).getGroupId() == groupId) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // The test fails when the menu lacks that group.
        throw new AssertionError("no menu item of group " + groupId);
    }
}
