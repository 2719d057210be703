/*
 * Checks the long-press menu and the wallpaper choice: with WRITE_EXTERNAL_STORAGE granted, each
 * choice saves a new copy in the Pictures folder and starts an ACTION_ATTACH_DATA chooser; without
 * it, the gallery requests the permission with code 2, or first shows a rationale, and saves only
 * on a grant. The last test checks that a toast announces only a wallpaper the gallery set itself.
 */
package com.calvibex.mentesmillonarias2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Group id of the wallpaper item, matched by Screens.choose.
     */
    private static final int WALLPAPER = 1;

    /**
     * Folder under the public Pictures directory where the copies are expected.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mentes Millonarias 2");

    @Test
    public void longPressOffersWallpaperAndShareForThatCell() throws Exception {
        AlertDialog menu = Screens.longPress(Screens.launchGallery(), 2);

        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        // Both items carry the same item id and differ only by group id, which is what
        // Screens.choose matches on.
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItem(0);
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void withTheGrantEachChoiceSavesANewCopyAndOffersItToSetAs() throws Exception {
        // Granted before launch, so the choice saves at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // An array, since the anonymous cursor cannot assign a captured local.
        final boolean[] closed = new boolean[1];
        // MediaStore has no row yet for the new copy.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public void close() {
                // Records the close so the test can require it.
                closed[0] = true;
            }
        });
        Gallery103906 gallery = Screens.launchGallery();

        Screens.choose(gallery, 0, WALLPAPER);
        // Taken after the first choice, so the chooser checks below describe that one.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // A second choice of the same photo must not overwrite: it lands in wallpaper1.jpg beside
        // wallpaper.jpg.
        Screens.choose(gallery, 0, WALLPAPER);

        assertTrue("the MediaStore cursor is closed", closed[0]);

        // Positions count from 0 and asset names from 1: position 0 is photo_1.jpg, and position 2
        // is photo_3.jpg.
        byte[] photo = asset("photo_1.jpg");
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());
        assertEquals("image/*", setAs.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking checks that both grant bits are set, whatever else the flags hold.
        assertEquals(grants, setAs.getFlags() & grants);
    }

    @Test
    public void withoutTheGrantItAsksAndAppliesThePendingPhotoOnlyOnAGrant() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();

        Screens.choose(gallery, 2, WALLPAPER);
        // Without the grant, the wallpaper choice requests the permission with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Cleared so the null check below sees only intents started by the results.
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
        // An empty array, as for a cancelled request, must not count as a grant either.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Only a granted result applies the photo kept pending since the request.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void whenARationaleIsDueItExplainsAndAsksOnlyAfterOk() throws Exception {
        Gallery103906 gallery = Screens.launchGallery();
        // With a rationale due, the choice first shows an explanation dialog.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        Screens.choose(gallery, 1, WALLPAPER);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // button2 is the dialog's negative button; it must leave the permission unrequested.
        rationale.findViewById(android.R.id.button2).performClick();
        // Idling runs the click's posted work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Screens.choose(gallery, 1, WALLPAPER);
        // button1 is the positive button, which leads to the request.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onlyAWallpaperThatTheGallerySetItselfIsAnnounced() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery103906 gallery = Screens.launchGallery();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        // A wallpaper change that the gallery did not make gives no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the chooser, and a platform without the fallback picker: set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int sdk = Build.VERSION.SDK_INT;
        // ICE_CREAM_SANDWICH_MR1 is below JELLY_BEAN, so hasFallbackPicker() is false, yet it is
        // at or above FROYO and ECLAIR, so hasSetAsSupport() holds and
        // WallpaperSupport.isUnavailable() is false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        try {
            Screens.choose(gallery, 1, WALLPAPER);
        } finally {
            // Restored in finally, since SDK_INT is a static field that later tests would also
            // see.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        // Two broadcasts after one set give one toast: only the change that follows the gallery's
        // own set is announced.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a photo asset from the gallery's folder for byte comparisons.
     */
    private static byte[] asset(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery103906/gallery_670537_604137_103906/" + name);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
