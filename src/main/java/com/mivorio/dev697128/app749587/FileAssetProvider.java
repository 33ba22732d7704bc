/*
 * Exposes files bundled in the app's assets through a content provider, using the URI path without
 * its leading slash as the asset name. The asset manager is captured in onCreate and then shared
 * by query and both asset-open methods. query returns a one-row cursor describing the asset, and
 * the open methods hand back a descriptor for it. Insert, update and delete change nothing.
 */
package com.mivorio.dev697128.app749587;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; query and the open methods read it.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG whatever the asset's name.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0L;
        // Drops the leading slash, so a path of "/photos/a.jpg" names the asset "photos/a.jpg".
        String fileName = uri.getPath().substring(1);
        if(fileName != null) {
            try {
                AssetFileDescriptor fd = assets.openFd(fileName);
                if(fd != null) {
                    // Only the length is needed, so the descriptor is closed right away; if
                    // opening fails, size stays 0.
                    size = fd.getLength();
                    fd.close();
                }
            } catch(IOException ignored) {
            }
        }
        String[] columns;
        Object[] data;
        // A size of 0 is treated as unknown, so the SIZE column is omitted rather than reported as
        // zero.
        if(size == 0L) {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if(size == 0L) {
            // The DATA column holds the last path segment, not a filesystem path.
            data = new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            data = new Object[] {uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(data);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if(fileName != null) {
            try {
                // The caller receives and must close this descriptor.
                return assets.openFd(fileName);
            } catch(IOException ignored) {
            }
        }
        // The message comes from a string resource with the URI filled in.
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if(fileName != null) {
            try {
                // The MIME filter and options are ignored, so this opens the same asset as
                // openAssetFile.
                return assets.openFd(fileName);
            } catch(IOException ignored) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
