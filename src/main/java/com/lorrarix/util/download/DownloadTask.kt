/*
 * Downloads one URL into a file and resumes from whatever bytes an existing file with the same
 * name already holds. run calls startDownload, which picks the file name, creates the directory
 * and makes a blocking request for the content length. It then compares that length with the
 * cached length and checks free space before it enqueues an async OkHttp request with a Range
 * header. The callback writes the body at the right offset, reports whole-percent progress, checks
 * the md5 when one is given, and reports success or a negative Code. bDownloading and mCall are
 * shared with cancel(), which can stop the request before it is enqueued or abort it while it
 * runs.
 */
package com.lorrarix.util.download

import android.os.StatFs
import android.text.TextUtils
import com.lorrarix.util.LogUtil
import com.lorrarix.util.MD5Util
import com.lorrarix.util.OkHttpClientHolder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * savePath is the target directory; an empty fileName means the name is derived from md5 or the
 * URL when the download starts.
 */
open class DownloadTask constructor(var url: String?, var md5: String?, private var downloadListener: DownloadListener?,
                                    var savePath: String, var fileName: String) : Runnable {

    companion object {
        const val TAG = "DownloadTask"
        const val DEFAULT_SAVE_PATH = "/sdcard/txz/downloadCache"
    }

    /**
     * Negative codes sent to DownloadListener.onFailure through value.
     */
    enum class Code(val value: Int) {
        /*IO 错误*/
        IO_EXCEPTION(-5),

        /*存储空间不足*/
        STORAGE_SPACE_NOT_ENOUGH(-4),

        /*获取不到请求的内容长度*/
        INVALID_CONTENT_LENGTH(-3),

        /*空 URL*/
        EMPTY_URL(-2),

        /*网络异常*/
        NETWORK_EXCEPTION(-1)
    }

    /**
     * Stays null until setOkHttpClient is called, or until startDownload falls back to the default
     * client.
     */
    var mOkHttpClient: OkHttpClient? = null
        private set
    /**
     * Absolute path of the target file, set once the file exists and before the content length is
     * fetched.
     */
    var filePath: String? = null
        private set
    var isDownloadSuccess: Boolean = false
        private set
    /**
     * Set true at the start of startDownload and cleared on each early exit and by cancel().
     */
    var bDownloading: Boolean = false

    /**
     * Saves under DEFAULT_SAVE_PATH, with the name derived later.
     */
    constructor(url: String?, md5: String?, listener: DownloadListener?) : this(url, md5, listener, DEFAULT_SAVE_PATH, "")

    constructor(url: String?, md5: String?, listener: DownloadListener?, fileName: String) : this(url, md5, listener, DEFAULT_SAVE_PATH, fileName)

    /**
     * The enqueued ranged request, kept so that cancel() can abort it.
     */
    var mCall: Call? = null

    fun setDownloadListener(downloadListener: DownloadListener?) {
        this.downloadListener = downloadListener
    }

    fun setOkHttpClient(okHttpClient: OkHttpClient) {
        mOkHttpClient = okHttpClient
    }

    /**
     * Runs on the calling thread and blocks on fetchContentLength, so it belongs on a worker
     * thread.
     */
    override fun run() = startDownload(url, savePath, downloadListener)

    /**
     * 开始下载
     *
     * @param urlVal 链接
     * @param saveDir 保存目录
     * @param listener 下载监听器
     */
    private fun startDownload(urlVal: String?, saveDir: String, listener: DownloadListener?) {
        bDownloading = true
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClientHolder.defaultOkHttpClient
        }
        LogUtil.e(TAG, "startDownload: saveDir = $saveDir, fileName = $fileName, url = $urlVal")
        // A null or empty URL fails with EMPTY_URL before any file or directory is touched.
        if (TextUtils.isEmpty(urlVal)) {
            downloadListener?.onFailure(this, Code.EMPTY_URL.value)
            bDownloading = false
            return
        }
        var fileNameVal = fileName
        // Name choice: fileName "" with md5 "abc" saves as "abc"; if both are empty, the name is
        // the MD5 of the URL.
        if (TextUtils.isEmpty(fileNameVal)) {
            fileNameVal = if (TextUtils.isEmpty(md5)) {
                MD5Util.generateMD5(urlVal!!)
            } else {
                md5!!   //前面已经判空过了
            }
        }
        //检查文件目录
        createSaveDirectory(saveDir)
        LogUtil.d(TAG, "startDownload: saveDir = $saveDir, fileName = $fileNameVal")
        val file = File(saveDir, fileNameVal)
        /**
         * 断点下载
         */
        //缓存文件的length
        var cacheLength: Long = 0
        // The bytes already on disk are the resume point; a new empty file starts at 0.
        if (file.exists()) {
            cacheLength = file.length()
        } else {
            file.createNewFile()
        }
        filePath = file.absolutePath
        //获取需要下载的文件长度
        val contentLength = fetchContentLength(urlVal!!)

        // 获取不到文件长度，下载失败.
        if (contentLength == -1L) {
            downloadListener?.onFailure(this, Code.INVALID_CONTENT_LENGTH.value)
            bDownloading = false
            return
        }
        //剩余需要下载的
        val surplusNeedDownLength = contentLength - cacheLength
        // The cached file is already full length; with an md5 it is verified, and without one it
        // counts as done.
        if (surplusNeedDownLength == 0L) {
            //cacheLength == contentLength
            md5?.let {
                val fileMd5 = MD5Util.generateMD5(file)
                if (!it.equals(fileMd5, ignoreCase = true)) {
                    //md5已下载过，但是md5校验失败，需要重新下载
                    LogUtil.d(TAG, "already download but md5 check fail, download again")
                    file.delete()
                    cacheLength = 0
                } else {
                    LogUtil.d(TAG, "already download $this")
                    downloadListener?.onSuccess(this)
                    bDownloading = false
                    return
                }
            } ?: kotlin.run {
                //沒有md5,已下载过， 不需要验证，直接返回
                LogUtil.d(TAG, "already download $this")
                downloadListener?.onSuccess(this)
                bDownloading = false
                return
            }
        } else if (surplusNeedDownLength <= 0) {
            // 下载的错误文件，删除掉，从头下载.
            file.delete()
            cacheLength = 0
            LogUtil.d(TAG, "already download but md5 check fail, download again")
        }
        //存储空间是否够
        if (getAvailableSpace(saveDir) < surplusNeedDownLength) {
            downloadListener?.onFailure(this, Code.STORAGE_SPACE_NOT_ENOUGH.value)
            bDownloading = false
            return
        }
        // If cancel() ran during the blocking length fetch, no request is enqueued.
        if (bDownloading) {
            LogUtil.d(TAG, "startDownload:" + " contentLength:" + contentLength
                    + " needDownloadLength:" + surplusNeedDownLength + " downloadLength:" + cacheLength)
            //断点下载，从指定位置网络请求链接获取文件数据流
            val builder = Request.Builder()
                    .addHeader("RANGE", "bytes=$cacheLength-$contentLength")
            // A fixed copy of the resume offset for the callback, which runs later on an OkHttp
            // thread.
            val finalCacheLength = cacheLength
            val request = builder.url(urlVal).build()
            mCall = mOkHttpClient?.newCall(request)
            mCall?.enqueue(object : Callback {
                // Connection-level failures go to the listener passed to startDownload as
                // NETWORK_EXCEPTION.
                override fun onFailure(call: Call, e: IOException) {
                    listener?.onFailure(this@DownloadTask, Code.NETWORK_EXCEPTION.value)
                    e.printStackTrace()
                    if (!call.isCanceled || !call.isExecuted)
                        call.cancel()
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-2xx body is closed so that the connection is released.
                    if (!response.isSuccessful) {
                        response.body()?.close()
                        listener?.onFailure(this@DownloadTask, Code.NETWORK_EXCEPTION.value)
                        return
                    }
                    // A 200 reply carries the whole body, so writing starts over from 0.
                    val startOffset = if (response.code() == HttpURLConnection.HTTP_PARTIAL) finalCacheLength else 0L
                    val buf = ByteArray(2048)
                    var len = 0
                    val randomAccessFile = RandomAccessFile(file, "rw")
                    var currentProgress = 0
                    // Truncates stale bytes when the server sent the whole file, so that leftovers
                    // past the new end cannot remain.
                    if (startOffset == 0L) {
                        randomAccessFile.setLength(0)
                    }
                    randomAccessFile.seek(startOffset)
                    var inputStream: InputStream? = null
                    inputStream = response.body()!!.byteStream()
                    try {
                        var lastProgress = 0
                        while (((inputStream!!.read(buf)).also { len = it }) != -1) {
                            randomAccessFile.write(buf, 0, len)
                            currentProgress += len
                            // Example: startOffset 400, 100 bytes written, contentLength 1000
                            // gives 50; a callback fires only when the integer percent changes.
                            val progress = ((currentProgress + startOffset) * 100 / contentLength).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                downloadListener?.onProgress(this@DownloadTask, progress)
                            }
                        }
                        // The md5 is computed over the whole file after writing; a mismatch
                        // deletes the file and reports IO_EXCEPTION.
                        val expectedMd5 = md5
                        if (!TextUtils.isEmpty(expectedMd5)
                                && !expectedMd5!!.equals(MD5Util.generateMD5(file), ignoreCase = true)) {
                            //下载完成但md5校验失败，删除文件
                            LogUtil.d(TAG, "download finished but md5 check fail")
                            randomAccessFile.close()
                            file.delete()
                            isDownloadSuccess = false
                            listener?.onFailure(this@DownloadTask, Code.IO_EXCEPTION.value)
                            return
                        }
                        isDownloadSuccess = true
                        listener?.onSuccess(this@DownloadTask)
                    } catch (e: Exception) {
                        isDownloadSuccess = false
                        listener?.onFailure(this@DownloadTask, Code.IO_EXCEPTION.value)
                        e.printStackTrace()
                        if (!(call.isCanceled && call.isExecuted))
                            call.cancel()
                    } finally {
                        // Runs on every path, including the md5-mismatch return; closing an
                        // already closed RandomAccessFile does nothing.
                        try {
                            inputStream?.close()
                            randomAccessFile.close()
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * 检查/创建文件目录
     *
     * @param saveDir
     */
    private fun createSaveDirectory(saveDir: String): String {
        val saveFileDir = File(saveDir)
        if (!saveFileDir.exists()) {
            saveFileDir.mkdirs()
        }
        return saveFileDir.absolutePath
    }

    fun getNameFromUrl(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

    /**
     * Clearing the flag blocks a pending enqueue, and cancelling mCall aborts a running request,
     * which then reaches onFailure.
     */
    fun cancel() {
        bDownloading = false
        mCall?.cancel()
    }

    /**
     * 获取请求文件长度
     *
     * @param urlRemote 链接
     * @return 长度
     */
    private fun fetchContentLength(urlRemote: String): Long {
        // Runs a full GET synchronously only to read its length and closes the body unread. It
        // returns -1 on a non-2xx reply or any exception, and also when OkHttp reports the length
        // as unknown.
        try {
            val request = Request.Builder().url(urlRemote).get().build()

            val call = mOkHttpClient?.newCall(request)
            try {
                val response = call!!.execute()
                if (response.isSuccessful) {
                    val contentLength = response.body()!!.contentLength()
                    LogUtil.e(TAG, "need download contentLength=$contentLength")
                    response.body()!!.close()

                    return contentLength
                }
                response.body()?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * @param path
     * @return 查询路径path下可用存储空间
     */
    private fun getAvailableSpace(path: String): Long {
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 give
        // 4,096,000.
        val sf = StatFs(path)
        return sf.availableBlocksLong * sf.blockSizeLong
    }

    /**
     * Used by the log lines in startDownload.
     */
    override fun toString(): String {
        return "DownloadTask(url=$url, filePath=$filePath, isDownloadSuccess=$isDownloadSuccess, md5=$md5, mDownloadListener=$downloadListener, savePath='$savePath', mCall=$mCall)"
    }
}
