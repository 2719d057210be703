/*
 * Picks Share on the second cell and checks that the chooser wraps an ACTION_SEND whose stream Uri
 * FileAssetProvider serves as image/jpeg with the same bytes as photo_2.jpg; a Uri for an absent
 * asset must fail to open.
 */
package com.calvibex.mentesmillonarias2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Group id of the Share item, matched by Screens.choose.
     */
    private static final int SHARE = 3;

    @Test
    public void shareHandsThePhotoToOtherAppsThroughTheAssetProvider() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        Screens.choose(gallery, 1, SHARE);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        ContentResolver resolver = gallery.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        // Equal bytes tie the Uri to photo_2.jpg, the asset behind position 1.
        assertArrayEquals(read(gallery.getAssets().open("Gallery103906/gallery_670537_604137_103906/photo_2.jpg")),
                read(resolver.openInputStream(stream)));

        try {
            // The provider drops the path's leading slash, openFd fails on the absent asset, and
            // the IOException comes back as FileNotFoundException.
            resolver.openInputStream(Uri.parse("content://com.calvibex.mentesmillonarias2.provider.FileAssetProvider/Gallery103906/none.jpg"));
            fail("an asset that does not exist was opened");
        } catch (FileNotFoundException expected) {
        }
    }

    /**
     * Reads to the end and closes the stream even when reading throws.
     */
    private static byte[] read(InputStream in) throws Exception {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
