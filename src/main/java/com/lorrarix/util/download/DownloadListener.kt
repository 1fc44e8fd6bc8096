/*
 * Callbacks through which a DownloadTask reports success, failure with an Int code, and progress.
 */
package com.lorrarix.util.download

interface DownloadListener {
    fun onSuccess(task: DownloadTask)

    fun onFailure(task: DownloadTask, code: Int)

    /** percent is 0..100. */
    fun onProgress(task: DownloadTask, percent: Int)
}
