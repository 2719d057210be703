/*
 * Follows a tap on the second cell into Gallery103906_Content: the intent it starts, the photo
 * that loads, its title, and Up finishing it.
 */
package com.calvibex.mentesmillonarias2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    @Test
    public void tapOnTheSecondThumbnailShowsTheSecondPhotoAndUpGoesBack() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // The gallery is its own top: no Up there.
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        grid.getChildAt(1).performClick();
        // Robolectric records the intent instead of starting it, so the detail activity is built
        // from it by hand below.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery103906_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 keeps a missing extra apart from a real index.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery103906_Content detail = Robolectric.buildActivity(Gallery103906_Content.class, started).setup().get();
        ImageView photo = (ImageView) detail.findViewById(R.id.photo);
        // The decode runs on the cache's executor and posts back to the main looper, which
        // awaitImage idles.
        Screens.awaitImage(photo);
        Drawable shown = photo.getDrawable();
        // photo_2.jpg is the only placeholder of 120 x 160.
        assertEquals(120, shown.getIntrinsicWidth());
        assertEquals(160, shown.getIntrinsicHeight());
        assertEquals("Gallery", detail.getTitle().toString());

        // The detail shows Up, unlike the gallery, since isParentReachable finds a parent class
        // other than its own.
        assertTrue((detail.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(detail.isFinishing());
        // Home reaches onOptionsItemSelected, and isDetailActivity() being true makes it call
        // finish().
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
