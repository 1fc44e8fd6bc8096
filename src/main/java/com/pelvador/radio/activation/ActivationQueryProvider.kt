/*
 * Lets other apps read the current activation state through a content URI, answering with a
 * one-row cursor built from ConfigManager on each query.
 */
package com.pelvador.radio.activation

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.lorrarix.comm.config.ConfigManager
import com.lorrarix.util.LogUtil

class ActivationQueryProvider : ContentProvider() {

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, PATH_STATUS, MATCH_STATUS)
    }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            MATCH_STATUS -> {
                try {
                    val isActive = ConfigManager.INSTANCE.isActive()
                    LogUtil.d(TAG, "query isActive: $isActive")
                    MatrixCursor(arrayOf(COLUMN_IS_ACTIVE)).apply {
                        // Encodes the state as an integer: active gives a row of 1 and inactive a
                        // row of 0.
                        addRow(arrayOf(if (isActive) 1 else 0))
                    }
                } catch (t: Throwable) {
                    // A failure reading the state also yields null, so callers see the same result
                    // as for an unmatched URI.
                    null
                }
            }
            else -> null
        }
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Writes are not supported: insert returns null, and delete and update report zero changed
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    companion object {
        const val AUTHORITY = "com.pelvador.radio.activation.provider"

        private const val TAG = "ActivationQueryProvider"

        const val PATH_STATUS = "status"

        private const val MATCH_STATUS = 1

        const val COLUMN_IS_ACTIVE = "is_active"

        /**
         * Builds the URI that query matches, for callers of this provider.
         */
        fun statusUri(): Uri = Uri.parse("content://$AUTHORITY/$PATH_STATUS")
    }
}
