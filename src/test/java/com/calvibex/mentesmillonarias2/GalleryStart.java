/*
 * Launches the gallery as the launcher does, counts the thumbnail cells that got a drawable,
 * prints the title and that count, then draws the window into a PNG; it asserts nothing.
 */
package com.calvibex.mentesmillonarias2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start: mvn -B test -Dtest=GalleryStart. Prints what the screen shows and saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {
    @Test
    public void start() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        int withImage = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only finished loads count, since Screens waits at most five seconds per image.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                withImage++;
            }
        }
        System.out.println("Title: " + gallery.getTitle());
        System.out.println("Thumbnail cells with an image: " + withImage);

        View screen = gallery.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to target/screen.png");
    }
}
