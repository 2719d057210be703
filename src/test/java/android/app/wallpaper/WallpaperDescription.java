package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35 jar
 * lacks, so WallpaperManager would not load under test. This empty class lets the shadow load;
 * nothing else uses it.
 */
public final class WallpaperDescription {
}
