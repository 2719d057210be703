/*
 * Shows one photo: the index_position extra picks a file name, the view is tagged with its asset
 * path, and PhotoImageCache returns a cached drawable or decodes it for ImageLoadCallback. The
 * overrides mark it a detail screen, so Up finishes it.
 */
package com.calvibex.mentesmillonarias2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the photo of Gallery103906 at the index_position extra. */
public class Gallery103906_Content extends AndromoActivity {
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the setContentView() hook, so R.id.photo exists only after this
        // call.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery103906_activity_title);

        String[] photoFiles = getResources().getStringArray(R.array.Gallery103906_photo_files);
        // A missing extra gives index 0; index 1 appends photoFiles[1] to the folder path.
        String path = "Gallery103906/gallery_670537_604137_103906/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // Tagged before the load so the callback's path check matches this view.
        photo.setTag(path);
        BitmapDrawable d = PhotoImageCache.getInstance(this).loadDrawable(path, new ImageLoadCallback(photo, path));
        // Null means a decode was started; the callback sets the drawable when it is done.
        if (d != null) {
            photo.setImageDrawable(d);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery103906_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }
}
