package com.calvibex.mentesmillonarias2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them for the application's life. */
public final class PhotoImageCache {
    /**
     * This is guarded by the class lock that getInstance holds.
     */
    private static PhotoImageCache instance;

    private final Context context;
    // Read and written on the main thread only.
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the decodes one at a time, in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    private PhotoImageCache(Context context) {
        this.context = context;
    }

    /** One cache for each application, which in an app's process is the one it has. */
    public static synchronized PhotoImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context gets a new cache, and the old drawables go with the old
        // one.
        if (instance == null || instance.context != application) {
            instance = new PhotoImageCache(application);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the decode, whose result goes to the
     * callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        // The map is not synchronized, so this must be called on the main thread.
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two requests for a path not yet cached both decode. The later put replaces the earlier
        // drawable, and each callback still runs.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // A failed decode never calls the callback, so the view keeps whatever it showed.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The drawable is built and stored here so the map is only touched on
                            // the main thread.
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            drawables.put(assetPath, drawable);
                            callback.onImageLoaded(drawable);
                        }
                    });
                }
            }
        });
        // Null means the image is pending, not missing.
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }
}
