/*
 * Shows a scrollable grid of photo thumbnails taken from bundled assets, and lets the user open a
 * photo, share it, or set it as wallpaper from a context menu. In onCreate the activity measures
 * the display to pick a square thumbnail size and a column count, then passes both to
 * PhotoIndexAdapter, whose view holders report taps back through openPhotoDetail and build the
 * context menu. A wallpaper choice first checks write-storage permission, and pendingPosition
 * keeps the chosen photo so onRequestPermissionsResult can resume with applyPhotoAsWallpaper. The
 * wallpaper is then set in one of two ways: the asset is streamed straight to WallpaperManager, or
 * it is copied to the public pictures folder and offered to a chooser. The wallpaperPending flag
 * ties that work to a broadcast receiver that shows a success message.
 */
package com.calvibex.mentesmillonarias2;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery103906 extends AndromoActivity implements ItemClickListener {
    /**
     * Static so that the static nested PhotoViewHolder can read it when it decides whether to
     * register a context menu and whether to add the share entry.
     */
    private static boolean shareEnabled = true;
    
    /**
     * Computed once, when the class loads. When it is false, the wallpaper menu entry is never
     * added and applyPhotoAsWallpaper does nothing.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isUnavailable();
    /**
     * One checker shared by every instance of this activity; isParentReachable queries it with the
     * "material" key.
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();
    PhotoIndexAdapter adapter;
    /**
     * The value -1 means not yet computed; onCreate fills it from ColumnCalculator the first time
     * it runs for this instance.
     */
    int galleryId = -1;
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared when that call fails.
     * While it is false, a wallpaper change made elsewhere shows no success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Request code passed to requestPermissions. The wallpaper menu entry sets it to 2, the only
     * code that onRequestPermissionsResult handles itself.
     */
    int permissionRequestCode;

    /**
     * Adapter position waiting for the wallpaper action while the permission prompt is open; the
     * permission result callback reads it again.
     */
    private int pendingPosition;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Side length in pixels of each square thumbnail, set in onCreate from the display width.
     */
    private int imageSize = 0;

    /**
     * Number of grid columns, derived together with imageSize so that the columns fill the screen
     * width.
     */
    private int spanCount = 0;

    /**
     * VERTICAL selects the spaced grid in onCreate; any other value gives a plain single-column
     * list.
     */
    private int layoutType = LinearLayout.VERTICAL;

    private Uri copyAssetToGallery(int position, boolean forWallpaper) {
        String assetPathString = getPhotoAssetPath(position);
        Uri assetUri = null;
        Uri result = null;
        File externalDir = null;
        
        if (assetPathString != "") {
            assetUri = Uri.parse(assetPathString);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                File outFile;
                
                String fileName = assetName;
                // The extension keeps its dot and starts at the last dot, so for city.night.jpg
                // this gives .jpg.
                String fileExt = assetName.substring(assetName.lastIndexOf("."));
                if (forWallpaper) {
                    if (assetName != null && ! "".equals(assetName)) {
                        fileExt = assetName.substring(assetName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (assetName == null || "".equals(assetName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                
                // API 8 and later ask the platform for the public pictures folder; older releases
                // build the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mentes Millonarias 2");
                } else {
                    externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mentes Millonarias 2");
                }
                
                // Creates the folder and any missing parents before the first copy. The mkdirs
                // result is not checked, so a failure only shows up when the copy tries to open
                // the output file.
                if(!externalDir.exists()) {
                    externalDir.mkdirs();
                }
                
                String externalDirString = externalDir.getAbsolutePath();
                if (externalDirString != null) {
                    externalDirString = uniqueFileUri(externalDirString, fileName, fileExt);
                }
                if (externalDirString != null) {
                    result = Uri.parse(externalDirString);
                    if (result != null) {
                        outFile = new File(result.getPath());
                    } else {
                        outFile = null;
                    }
                } else {
                    outFile = null;
                }
                
                if (outFile != null) {
                    try {
                        copyAsset(
                                getResources().getAssets().openFd(assetPathString),
                                outFile);
                        // Asks the media scanner to index the new file so that gallery apps, and
                        // the MediaStore lookup in applyPhotoAsWallpaper, can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes the partly written file so no broken image is left in the
                        // pictures folder.
                        outFile.delete();
                    }
                }
            }
        }
        
        // Result is null when there is no asset path; it is still returned if the copy throws, but
        // a partial copy is deleted, so callers may get a Uri for a file that is missing.
        return result;
    }
    
    private static String uniqueFileUri(String dirName, String fileName, String fileExt) {
        int i = 0;
        String fullName = fileName + fileExt;
        File f = new File(dirName, fullName);
        
        while (f.exists()) {
            i++;
            fullName = fileName + i + fileExt;
            f = new File(dirName, fullName);
        }
        
        return "file://" + dirName + File.separator + fullName;
    }
    
    /**
     * Streams the asset into outFile in 8 KB chunks, replacing any existing content. Errors are
     * printed and rethrown so the caller can delete the partial file, and both streams are closed
     * in finally, the input first.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            
            int read = 0;
            // read returns -1 at the end of the stream. Writing only the bytes just read keeps
            // leftover bytes in the buffer out of the final, shorter chunk.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // A failure while closing is rethrown; because it comes from finally, it replaces any
            // exception thrown by the copy loop.
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch(IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
    
    /**
     * Maps a position to a path inside this gallery's asset folder using the photo_files array, so
     * position must be a valid index into it. An empty entry yields an empty string, which callers
     * treat as no photo. The thumbnails come from photo_index_files, so the same index must name
     * the same photo in both arrays.
     */
    private String getPhotoAssetPath(int position) {
        String[] assetNames = getResources().getStringArray(R.array.Gallery103906_photo_files);
        return (!"".equals(assetNames[position]) ? "Gallery103906/gallery_670537_604137_103906/" + assetNames[position] : "");
    }
    
    // Older devices without the "set as" support get the wallpaper set directly;
    // otherwise the image is copied to the gallery and offered to a chooser.
    @SuppressWarnings("deprecation")
    private void applyPhotoAsWallpaper(int index) {
        String assetPath;
        // The direct path runs only below API 9 and only when WallpaperHelper reports no set-as
        // support; every other device goes through the copy-and-chooser branch.
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.hasSetAsSupport()) {
            InputStream assetStream;
            if (wallpaperEnabled) {
                assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast caused
                        // by this call finds it set and shows the success toast.
                        wallpaperPending = true;
                        assetStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        // Cleared so that a later, unrelated wallpaper change does not show a
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (wallpaperEnabled) {
            InputStream assetStream;
            assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                // wallpaperEnabled is true on this branch, so the copy is named "wallpaper" with
                // the asset's extension.
                Uri fileUri = copyAssetToGallery(index, wallpaperEnabled);
                File f = new File(fileUri.getPath());
                String filePath = f.getAbsolutePath();
                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
                
                Uri contentUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()) { 
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                
                if (contentUri != null) {
                    // ACTION_ATTACH_DATA is the platform's "set as" action. The receiving app gets
                    // the image with read and write grants on its content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent i = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may be started outside the current task's normal
                    // flow; it is set on the chooser intent itself.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException anfe) {
                        // When no app can handle the chooser, the helper's fallback picker is
                        // tried first; only without one is the wallpaper set straight from the
                        // asset stream.
                        if (WallpaperHelper.hasFallbackPicker()) {
                            WallpaperHelper.openFallbackPicker(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    assetStream = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(assetStream);
                                    } finally {
                                        assetStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class<?> galleryClass = Class.forName("com.calvibex.mentesmillonarias2.Gallery103906_Content");
            Intent galleryView = new Intent(this,galleryClass);
            galleryView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryView.putExtra("index_position", position);
            IntentLauncher.launch(this, galleryView);
        } catch (ClassNotFoundException cnfe) {
            return;
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        // Title string reused as the activity's analytics label.
        return getString(R.string.Gallery103906_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics together with the title.
        return "Photo Index";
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
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker, keyed by "material".
        return parentChecker.isReachable(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean itemHandled = true;
        
        int selectedPosition = item.getItemId();
        // The item id comes from getAdapterPosition, which returns -1 when the holder was not
        // bound to a position as the menu was built.
        if (selectedPosition != -1) {
            switch (item.getGroupId()){
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before the permission check so that the result callback can
                        // finish the same action for the same photo.
                        permissionRequestCode = 2;
                        pendingPosition = selectedPosition;
                        
                        // Writing the copy to shared pictures needs WRITE_EXTERNAL_STORAGE. If it
                        // is already granted, the wallpaper is applied at once.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                
                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                
                                String prompt = getString(R.string.file_save_permission_request);
                                // Both dialog buttons share this listener; only the positive
                                // button goes on to request the permission, and cancel simply
                                // closes the dialog.
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch(which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery103906.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(prompt)
                                        .setPositiveButton(android.R.string.ok, okListener)
                                        .setNegativeButton(android.R.string.cancel, okListener)
                                        .create()
                                        .show();
                                itemHandled = true;
                            } else {
                                
                                // No explanation needed, we can request the permission.
                                
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                itemHandled = true;
                            }
                        } else {
                            applyPhotoAsWallpaper(pendingPosition);
                            itemHandled = true;
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Sharing needs no storage permission because it does not copy the photo
                        // to shared storage.
                        Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                        if (shareIntent != null) {
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(selectedPosition);
                            if (assetPath != "") {
                                // Points EXTRA_STREAM at the FileAssetProvider authority with the
                                // asset path appended, so the receiving app reads the photo
                                // straight from the bundled assets.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.calvibex.mentesmillonarias2.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent,getString(R.string.share_using));
                            } else {
                                // An empty asset path means there is nothing to share, so no
                                // chooser is started.
                                shareIntent = null;
                            }
                        } 
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            itemHandled = true;
                        }
                    }
                    break;
                default:
                    itemHandled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            itemHandled = super.onContextItemSelected(item);
        }
        return itemHandled;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        if (galleryId == -1) {
            galleryId = ColumnCalculator.compute(this);
        }
        
        setToolbarTitle(R.string.Gallery103906_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Each side starts as a third of the smaller screen dimension. On a 1080x1920 display
            // this gives min(360, 640) = 360, so spanCount is 1080 / 360 = 3.
            imageSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / imageSize;
            // Integer division rounds down, so when the width does not divide evenly one more
            // column is added. For width 1000 and size 333, 1000 / 333 is 3, but 3.003 is greater
            // than 3, so spanCount becomes 4 and imageSize becomes 1000 / 4 = 250.
            if (spanCount < ((double) display.getWidth() / imageSize)) {
                spanCount++;
            }
            // Recomputed so that spanCount squares together span the whole width.
            imageSize = display.getWidth() / spanCount;

            // Tells RecyclerView that its own size does not depend on the adapter's contents, so
            // it does not re-measure itself when items change.
            recyclerView.setHasFixedSize(true);

            // LinearLayout.VERTICAL picks the grid; any other layoutType falls to the single-column
            // list.
            switch (layoutType) {
                default:
                case LinearLayout.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LinearLayout.VERTICAL:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is passed as the click listener, so taps on thumbnails arrive in
            // openPhotoDetail.
            adapter = new PhotoIndexAdapter(this, imageSize, this);
            if (layoutType == LinearLayout.VERTICAL) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                float spacingPixels = 4.0F;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacingPixels));
            }
            recyclerView.setAdapter(adapter);

        }
        
        // Loads the banner into the contentAdLayout view of the photo_index_main layout.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load when the superclass signals a delayed ad load.
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, from the wallpaper menu entry, is handled here; other codes go to
        // the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position stored when the menu item was chosen. If the
                    // permission is denied or the request is cancelled, nothing happens.
                    applyPhotoAsWallpaper(pendingPosition);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds the recycler and contentAdLayout views that onCreate
        // looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success message only while wallpaperPending is set, then clears the flag so that
     * each direct wallpaper set produces at most one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry of the photo_index_files array, loading the images
     * through the shared PhotoImageCache. It passes adapter positions back unchanged, and the
     * activity resolves them against the photo_files array.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private PhotoImageCache imageCache = null;

        Resources resources;
        String[] photoFiles;
        int arrayResId = R.array.Gallery103906_photo_index_files;

        private int imageSize;
        private ItemClickListener itemClickListener;

        public PhotoIndexAdapter(Context context, int imageSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = PhotoImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.imageSize = imageSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent so that layout params resolve, but with false so that
            // RecyclerView, not the inflater, attaches the view.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, imageSize, itemClickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {

                // Builds the same asset folder prefix as getPhotoAssetPath, but takes the file
                // name from the thumbnail array.
                String fullImagePath = "Gallery103906" + "/gallery_" + "670537_604137_103906" + "/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, fullImagePath);
                // Tags the view with the path it now expects, replacing any tag left by an earlier
                // binding of this recycled view.
                photoViewHolder.thumbnail.setTag(fullImagePath);
                // A non-null drawable is set at once and the tag is cleared; a null one leaves the
                // view and its tag as they are for the callback.
                BitmapDrawable d = imageCache.loadDrawable(fullImagePath, callback);
                if (d != null) {
                    photoViewHolder.thumbnail.setImageDrawable(d);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes from the thumbnail array, so photo_files needs at least this many
            // entries for the menu actions to work.
            return photoFiles.length;
        }

        /**
         * Holds one thumbnail and forwards taps and context-menu requests, both keyed by its
         * current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int imageSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one of its entries would be
                // shown.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to an imageSize square in pixels, so every cell matches
                    // the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Can be -1 if the holder has no position when tapped; the value is passed on
                    // unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id so that onContextItemSelected knows which
                // photo was chosen, while the group id, 1 or 3, selects the action.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
