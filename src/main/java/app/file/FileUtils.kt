/*
 * Turns a content or file Uri into a filesystem path, and adds a click listener that ignores rapid
 * repeat clicks. getUrlPath picks a case from the Uri's authority and scheme. For storage
 * documents it builds the path from the document id; for downloads and media documents, and for
 * plain content Uris, it queries the DATA column through getDataColumn. clickDelay keeps the last
 * clicked view's hash and time in ClickDebounce, so this state is shared by every view that uses
 * it.
 */
package app.file

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View

/**
 * Activity 的扩展方法：由 Uri 解析出文件路径
 */
fun Activity.getUrlPath(fileUri: Uri?): String? {
    if (fileUri == null) return null
    Log.e("mmp", "文档uri：" + fileUri)
    // Document Uris from the three providers below are handled here; a document Uri with any other
    // authority falls through to the final return null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && DocumentsContract.isDocumentUri(this, fileUri)
    ) {
        if (isExternalStorageDocument(fileUri)) {
            //ExternalStorageProvider
            val docId = DocumentsContract.getDocumentId(fileUri)
            Log.e("mmp", "外存文件，文档id：" + docId)
            // The id has the form type:relative-path, for example "primary:Download/a.txt", which
            // gives the path external storage root + "/Download/a.txt". dropLastWhile removes
            // trailing empty pieces left by a trailing colon.
            val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val type = split[0]

            return if ("primary".equals(type, ignoreCase = true)) {
                android.os.Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            } else {
                null
            }
        } else if (isDownloadsDocument(fileUri)) {
            //DownloadsProvider
            val id = DocumentsContract.getDocumentId(fileUri)
            Log.e("mmp", "下载文件，文档id：" + id)
            try {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(id)
                )

                return getDataColumn(this, contentUri, null, null)
            } catch (e: NumberFormatException) {
                return null
            }

        } else if (isMediaDocument(fileUri)) {
            //MediaProvider
            val docId = DocumentsContract.getDocumentId(fileUri)
            Log.e("mmp", "多媒体文件，文档id：" + docId)
            val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val type = split[0]

            var contentUri: Uri? = null
            // Any type other than image, video or audio leaves contentUri null, and getDataColumn
            // then returns null.
            if ("image" == type) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if ("video" == type) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else if ("audio" == type) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }

            val selection = "_id=?"
            // The second piece of the id is the row _id in the chosen MediaStore collection.
            val selectionArgs = arrayOf(split[1])
            return getDataColumn(this, contentUri, selection, selectionArgs)
        }
    } else {
        // This branch takes Uris that are not document Uris, and every Uri on versions before
        // KitKat.
        if ("content".equals(fileUri.scheme, ignoreCase = true)) {
            //MediaStore (and general)
            Log.e("mmp", "content文件")
            // Uris with the authority checked by isGooglePhotosUri skip the query and return their
            // last path segment as the result.
            return if (isGooglePhotosUri(fileUri))
                fileUri.lastPathSegment
            else
                getDataColumn(this, fileUri, null, null)
        } else if ("file".equals(fileUri.scheme, ignoreCase = true)) {
            //File
            Log.e("mmp", "file")
            return fileUri.path
        }
    }
    return null
}

fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
}

fun isGooglePhotosUri(uri: Uri): Boolean {
    return "com.google.android.apps.photos.content" == uri.authority
}

fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

fun isDownloadsDocument(uri: Uri): Boolean {
    return "com.android.providers.downloads.documents" == uri.authority
}

fun getDataColumn(
    context: Context,
    uri: Uri?,
    selection: String?,
    selectionArgs: Array<String>?
): String? {
    // Queries only the DATA column and returns the first row's value; a null Uri, a null cursor or
    // an empty result gives null. use closes the cursor on every return.
    if (uri == null) return null

    val projection = arrayOf(MediaStore.Images.Media.DATA)
    context.contentResolver.query(uri, projection, selection, selectionArgs, null).use { cursor ->
        if (cursor == null || !cursor.moveToFirst()) {
            return null
        }
        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        return cursor.getString(columnIndex)
    }
}

/**
 * 防重复点击：同一控件在间隔时间内的再次点击被忽略
 */
fun View.clickDelay(clickAction: () -> Unit) {
    this.setOnClickListener {
        // A click on a view whose hash differs from the last clicked one runs at once. A repeat on
        // the same view runs only if more than clickInterval ms have passed since its last
        // accepted click.
        if (this.hashCode() != ClickDebounce.lastClickHash) {
            ClickDebounce.lastClickHash = this.hashCode()
            ClickDebounce.lastClickTime = System.currentTimeMillis()
            clickAction.invoke()
        } else {
            if ((System.currentTimeMillis() - ClickDebounce.lastClickTime) > ClickDebounce.clickInterval) {
                ClickDebounce.lastClickTime = System.currentTimeMillis()
                clickAction.invoke()
            }
        }
    }
}
