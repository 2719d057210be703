package com.calvibex.mentesmillonarias2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
    /** An app that takes ACTION_ATTACH_DATA ("set as") for a picture is counted on from Android 2.2. */
    public static boolean hasSetAsSupport() {
        // FROYO is API level 8.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** The system's wallpaper picker for ACTION_SET_WALLPAPER is counted on from Android 4.1. */
    public static boolean hasFallbackPicker() {
        // JELLY_BEAN is API level 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static void openFallbackPicker(Activity activity) {
        // With a null title, the system picks the chooser's heading.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
