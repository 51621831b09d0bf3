/*
 * Resolves uris to file system paths and gives the external storage root.
 */
package com.solvetix.camera.dayday.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtils {
    fun getRootPath(): File = Environment.getExternalStorageDirectory()

    /**
     * The file path behind a file:// uri or a content:// uri with a _data column; "" when unknown.
     */
    fun getPath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        // A file uri without a path also gives "".
        if ("file".equals(uri.scheme, true)) return uri.path ?: ""
        // Schemes are compared ignoring case; for content uris only the first row's _data column
        // counts, and a query that throws, returns no row or yields a null value all end in "".
        if ("content".equals(uri.scheme, true)) {
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                    if (it.moveToFirst()) return it.getString(0) ?: ""
                }
            } catch (e: Exception) {
            }
        }
        return ""
    }
}
