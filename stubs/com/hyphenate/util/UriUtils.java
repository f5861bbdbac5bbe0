// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.util.UriUtils: local paths and uris of chat files.
package com.hyphenate.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public class UriUtils {
    /** A file uri gives its path; a content uri gives its data column when the provider has one. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                    return cursor.getString(cursor.getColumnIndex("_data"));
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isFileExistByUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = getFilePath(context, uri);
        if (path != null) {
            return new File(path).exists();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** A path or uri string as a uri: one with a scheme is parsed, a bare path becomes a file uri. */
    public static Uri getLocalUriFromString(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }
}
