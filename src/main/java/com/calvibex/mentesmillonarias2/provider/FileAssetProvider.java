package com.calvibex.mentesmillonarias2.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Lets other apps read the app's photo assets: the Uri's path is the asset's path. */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing needs setting up; each open reads the asset directly.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The Uri path starts with "/", which is dropped: .../Gallery103906/x.jpg opens the asset
        // Gallery103906/x.jpg.
        try {
            // The photos are stored uncompressed, so each has a descriptor of its own.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException ioe) {
            // A missing asset reaches the caller as FileNotFoundException.
            throw new FileNotFoundException(ioe.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/jpeg, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The provider is read-only: query gives null, and insert, delete and update change
        // nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
