/*
 * Launches the gallery and checks its title, one loaded thumbnail per entry of
 * Gallery103906_photo_index_files, and that the grid's span count equals ColumnCalculator's result
 * at two screen sizes.
 */
package com.calvibex.mentesmillonarias2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launchShowsOneLoadedThumbnailPerPhotoInTheComputedColumns() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

        assertEquals("Gallery", gallery.getTitle().toString());
        int photos = gallery.getResources().getStringArray(R.array.Gallery103906_photo_index_files).length;
        // The child count equals the photo count only while every cell fits on screen, since
        // RecyclerView lays out just the visible ones.
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
        // 320 px wide: thumbnails of 106 px would leave a partial column, so four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The same value from the calculator ties the layout manager's span to it.
        assertEquals(4, ColumnCalculator.compute(gallery));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aWidthThatDividesEvenlyKeepsThreeColumns() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

        // A width of 360 and a height of 640 give imageSize min(120, 213) = 120 and (360 + 119) /
        // 120 = 3, with no partial column to add.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, ColumnCalculator.compute(gallery));
    }
}
