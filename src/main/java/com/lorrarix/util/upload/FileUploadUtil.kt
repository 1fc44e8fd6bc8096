/*
 * Measures, zips, uploads and deletes an app's log folder on external storage, and fetches a
 * feedback email address. upload checks the network and folder, zips the folder and rejects a
 * missing or tiny archive. It then calls onUploadStart before uploadFile posts the archive as
 * multipart form data. Results reach FileUploadCallback on OkHttp worker threads, and
 * getFeedBackEmail falls back to a default address whenever anything fails.
 */
package com.lorrarix.util.upload

import android.os.Environment
import com.lorrarix.util.LogUtil
import com.lorrarix.util.OkHttpClientHolder
import com.lorrarix.util.Utils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object FileUploadUtil {

    const val TAG = "FileUploadUtil"

    /**
     * Returns the tree's total size in megabytes with one decimal; for example, 1,572,864 bytes
     * gives "1.5 MB". A missing directory gives "0.0 MB", and any thrown error gives an empty
     * string.
     */
    fun getCurrentLogSize(appName: String): String {
        val logDir = File(Environment.getExternalStorageDirectory().path.plus("/txz/" + appName + "Log"))
        if (!logDir.exists() || !logDir.isDirectory) {
            LogUtil.e(TAG, "getCurrentLogSize log dir not exits, logDir = $logDir")
            return "0.0 MB"
        }
        return try {
            val size = computeSize(logDir).toDouble()
            String.format("%.1f MB", size / (1024 * 1024))
        } catch (e: Throwable) {
            LogUtil.e(TAG, "getCurrentLogSize failure, msg = " + e.message, e)
            ""
        }
    }

    /**
     * Sums file lengths depth-first through all subdirectories. A null listing counts as 0, and so
     * does any entry that is neither a file nor a directory.
     */
    private fun computeSize(file: File): Long {
        var fileSize: Long = 0
        val fileList = file.listFiles()
        if (fileList != null) {
            for (child in fileList) {
                fileSize += if (child.isFile)
                    child.length()
                else if (child.isDirectory)
                    computeSize(child)
                else
                    0
            }
        }
        return fileSize
    }

    /**
     * The early returns only show a message and never call the callback, so no onUploadFailure
     * follows a missing network, a missing folder or an invalid archive.
     */
    @JvmStatic
    fun upload(appid: String, uid: String, uuid: String, appName: String, fileUploadCallback: FileUploadCallback) {
        if (!Utils.isNetworkConnected()) {
            Utils.printLogEndShowToast(UploadConstants.STR_NO_NETWORK, false)
            return
        }
        val logFolderSource = UploadConstants.STR_FILE_PATH + "/" + appName + "Log"
        if (!File(logFolderSource).exists()) {
            Utils.printLogEndShowToast(UploadConstants.STR_FILE_NOT_EXITS, false)
            return
        }
        // The archive name joins the app name, uid, uuid and the current minute, so repeat uploads
        // within one minute reuse the same path.
        val logFileTarget = "/sdcard/txz/" + appName + "-" + uid + "-" + uuid + "-" + SimpleDateFormat("yyyyMMddhhmm").format(Date()) + ".zip"
        Utils.zipFolder(logFolderSource, logFileTarget)
        val fLog = File(logFileTarget)
        // An archive under 512 bytes is treated as empty or broken and is discarded before any
        // request is made.
        if (!fLog.exists() or (fLog.length() < 512)) {
            Utils.printLogEndShowToast(UploadConstants.STR_FILE_INVALID, false)
            Utils.clearZipFile()
            return
        }
        fileUploadCallback.onUploadStart()
        uploadFile(fLog, appid, uid, uuid, fileUploadCallback)
    }

    private fun uploadFile(logFile: File, appid: String, uid: String, uuid: String, callback: FileUploadCallback) {

        // The parameters are joined with & because URL_UPLOAD already carries a query string.
        val url = UploadConstants.URL_UPLOAD +
                "&txz_app_id=" + appid +
                "&uid=" + uid +
                "&uuid=" + uuid +
                "&type=0"

        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", logFile.name, fileBody)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        val okHttpClient = OkHttpClientHolder.noSignOkHttpClient
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so
        // FileUploadCallback implementations must switch threads before touching UI.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Utils.clearZipFile()
                callback.onUploadFailure()
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    LogUtil.w(TAG, "response failed")
                    response.close()
                    Utils.clearZipFile()
                    callback.onUploadFailure()
                    return
                }

                try {
                    // string() reads and closes the body. An empty or non-JSON body makes
                    // JSONObject throw, and the catch below reports that as a failure.
                    val responseString = response.body()?.string() ?: ""
                    LogUtil.i(TAG, "uploadFile responseString: $responseString")
                    val json = JSONObject(responseString)
                    val hasError = json.has("err")
                    // Success needs an err key whose integer value is 0. A response without err
                    // counts as a failure.
                    if (hasError && json.optInt("err") == 0) {
                        // The time handed to onUploadSuccess uses a 24-hour clock, for example
                        // 14:05.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val uploadSuccessTime = format.format(Date())
                        callback.onUploadSuccess(uploadSuccessTime)
                    } else {
                        callback.onUploadFailure()
                    }
                } catch (e: Exception) {
                    callback.onUploadFailure()
                    LogUtil.e(TAG, "uploadFile error", e)
                }
                // Runs after both branches, so the archive is cleared whatever the server
                // answered; the earlier failure paths clear it themselves.
                Utils.clearZipFile()
            }
        })
    }

    /**
     * 删除日志文件夹的所有文件
     * @return true: 成功
     * @return false:  失败
     */
    fun deleteLogFile(appName: String): Boolean {
        // This is the same directory that getCurrentLogSize measures. When it is missing or is not
        // a directory, the method returns false without deleting anything.
        val logDir = File(Environment.getExternalStorageDirectory().path.plus("/txz/" + appName + "Log"))
        LogUtil.e(TAG, "deleteLogFile log dir = $logDir")
        return if (!logDir.exists() || !logDir.isDirectory) {
            LogUtil.e(TAG, "deleteLogFile log dir not exits").let { false }
        } else {
            // This calls the private extension below, which also removes the folder itself.
            // LogUtil.reinitLog runs only after that succeeds.
            val result = logDir.deleteRecursively()
            if(result) {
                LogUtil.reinitLog()
                LogUtil.i(TAG, "deleteLogFile success")
            }
            return result
        }
    }

    /**
     * Deletes this file, or this directory together with all its contents.
     *
     * @return whether this file or directory itself was deleted.
     */
    private fun File.deleteRecursively(): Boolean {
        // Children go first because File.delete fails on a non-empty directory. A child that
        // cannot be deleted is logged and skipped, and this directory's own delete then fails and
        // returns false.
        if (isDirectory) {
            listFiles()?.forEach { child -> child.deleteRecursively() }
        }

        val isSuccess = delete()
        if (!isSuccess) {
            LogUtil.e(TAG, "Failed to delete: $absolutePath")
        }
        return isSuccess
    }

    /**
     * Every path ends by calling callback. STR_DEFAULT_EMAIL is passed for network errors, non-2xx
     * status, a nonzero err, empty content or bad JSON.
     */
    fun getFeedBackEmail(callback: (email: String) -> Unit) {
        val request = Request.Builder()
            .url(UploadConstants.URL_FEED_BACK_EMAIL)
            .get()
            .build()

        val okHttpClient = OkHttpClientHolder.noSignOkHttpClient
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e(TAG, "getFeedBackEmail onFailure: ${e.message}")
                callback.invoke(UploadConstants.STR_DEFAULT_EMAIL)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    LogUtil.i(TAG, "getFeedBackEmail fail response: ${response.message()}")
                    response.close()
                    callback.invoke(UploadConstants.STR_DEFAULT_EMAIL)
                    return
                }

                try {
                    val responseString = response.body()?.string() ?: ""
                    LogUtil.i(TAG, "getFeedBackEmail response: $responseString")
                    // JSON parsing
                    val json = JSONObject(responseString)
                    // Unlike in uploadFile, a missing err reads as 0 here and is treated as
                    // success.
                    val err = json.optInt("err")

                    if (err != 0) {
                        LogUtil.i(TAG, "getFeedBackEmail fail err = $err")
                        callback.invoke(UploadConstants.STR_DEFAULT_EMAIL)
                        return
                    }

                    // content is read as text and parsed again as its own JSON object; a missing
                    // email key inside it also yields the default.
                    val contentString = json.optString("content", "")
                    if (contentString.isNotEmpty()) {
                        val contentJson = JSONObject(contentString)
                        val email = contentJson.optString("email", UploadConstants.STR_DEFAULT_EMAIL)
                        callback.invoke(email)
                    } else {
                        callback.invoke(UploadConstants.STR_DEFAULT_EMAIL)
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "getFeedBackEmail JSON parsing error", e)
                    callback.invoke(UploadConstants.STR_DEFAULT_EMAIL)
                }
            }
        })
    }

}
