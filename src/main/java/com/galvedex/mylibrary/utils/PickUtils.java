/*
 * Both lookups branch on the Uri scheme: content Uris are resolved through the content resolver,
 * and other Uris are read from their own path. A null Uri gives null.
 */
package com.galvedex.mylibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * 选择文件后，由 Uri 得到路径与文件名
 */
public class PickUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return query(context, uri, MediaStore.MediaColumns.DATA);
        }
        // For a file Uri this is the local path; for other schemes it is the raw path part.
        return uri.getPath();
    }

    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return query(context, uri, OpenableColumns.DISPLAY_NAME);
        }
        return uri.getLastPathSegment();
    }

    private static String query(Context context, Uri uri, String column) {
        // try-with-resources closes the cursor and skips closing when the cursor is null. Only the
        // first row is read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            //提供者不给该列（如 FileProvider 没有 _data）时同样返回 null
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        }
        // Reached when the cursor is null or has no rows.
        return null;
    }
}
