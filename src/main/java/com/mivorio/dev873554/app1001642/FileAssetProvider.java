/*
 * Content provider that gives read access to files in the app's assets, labelling each as
 * image/jpeg. The URI path minus its leading slash names the asset; openAssetFile and
 * openTypedAssetFile open it through the AssetManager taken in onCreate and turn any failure into
 * a FileNotFoundException with a localized message. query returns a one-row cursor with name, type
 * and data columns, plus a size column when the asset's length could be read. insert, update,
 * delete and openFile change nothing.
 */
package com.mivorio.dev873554.app1001642;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider that serves files from the app's assets as image/jpeg content.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and read by the open and query methods.
     */
    private AssetManager assetManager;

    /**
     * Needs MivorioApplication.onCreate to have run, since the resources it reads are set there.
     */
    private static String buildErrorMessage(Uri uri) {
        return (MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri));
    }

    /**
     * The asset that the URI names: its path without the leading slash, so /img/a.jpg names the
     * asset img/a.jpg; null when the URI has no path.
     */
    private static String assetPath(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        String filePath = assetPath(uri);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd works only for assets stored uncompressed in the package; a compressed or
            // missing asset throws IOException, reported here as not found.
            return assetManager.openFd(filePath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Ignores the MIME filter and options and opens the asset the same way as openAssetFile.
        String filePath = assetPath(uri);
        if (filePath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(filePath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String filePath = assetPath(uri);
        // Stays 0 when there is no path or the asset cannot be opened, which drops the size column
        // below.
        long fileLength = 0;

        if (filePath != null) {

            AssetFileDescriptor fileDescriptor;
            try {
                fileDescriptor = assetManager.openFd(filePath);
                if (fileDescriptor != null) {
                    fileLength = fileDescriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed straight
                        // away; a failure to close is ignored.
                        fileDescriptor.close();
                    }
                    catch (IOException ioException) {
                    }
                }
            }
            catch (IOException ioException) {
            }
        }

        String[] columns;
        Object[] values;

        // The size column appears only for a non-zero length, so an empty or unreadable asset
        // yields a row without _size.
        if (fileLength != 0) {
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
            // Both _display_name and _data hold the last path segment; for /img/a.jpg that is
            // a.jpg.
            values = new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()};
        }
        else {
            columns = new String[]{"_display_name", "mime_type", "_data"};
            values = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        }

        // Projection, selection and sort order are ignored; the cursor always holds exactly one
        // row.
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
