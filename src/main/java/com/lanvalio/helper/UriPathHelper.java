/*
 * Resolves a URI to a filesystem path by its scheme, compared without regard to case.
 */
package com.lanvalio.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * File path of a picked file: the path of a file: URI, or the DATA column of a content: URI.
 * Any other URI throws URISyntaxException.
 */
public final class UriPathHelper {

	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			// A null cursor, or a cursor with no rows, falls through to the exception below.
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// getColumnIndexOrThrow throws IllegalArgumentException when the result
						// has no DATA column.
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					}
				} finally {
					// Runs on both the return path and the exception path, so the cursor is always
					// closed.
					cursor.close();
				}
			}
		}
		throw new URISyntaxException(uri.toString(), "No file path for this URI");
	}
}
