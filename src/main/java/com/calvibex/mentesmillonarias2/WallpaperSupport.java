package com.calvibex.mentesmillonarias2;

import android.os.Build;

public final class WallpaperSupport {
    /** WallpaperManager, which sets the wallpaper from a stream, came with Android 2.0. */
    public static boolean isUnavailable() {
        // This is true only below API level 5 (ECLAIR).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
