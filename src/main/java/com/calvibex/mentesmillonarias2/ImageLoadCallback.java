package com.calvibex.mentesmillonarias2;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Hands a loaded image to its view, unless the view has been bound to another path since. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag holds the path the view was last bound to, so a late result for an older path is
        // dropped.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
