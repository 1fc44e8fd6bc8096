/*
 * Holds the server endpoints, user-facing messages, the fallback feedback address and the log root
 * path used by FileUploadUtil. STR_FILE_PATH cannot be const because it asks Environment for
 * external storage at runtime when the object is first used.
 */
package com.lorrarix.util.upload

import android.os.Environment

object UploadConstants {

    const val URL_UPLOAD = "https://upload.example/tools/UpAbroadLog?m=p"
    const val URL_FEED_BACK_EMAIL = "https://upload.example/tools/UpAbroadLog?m=information"
    const val STR_NO_NETWORK = "no network connected"
    const val STR_FILE_NOT_EXITS = "log file no exits"
    const val STR_FILE_INVALID = "Local log file invalid"
    const val STR_UPLOAD_FAILED = "Fail to upload, Error code: "
    const val STR_UPLOAD_WRONG_PARAM = "Upload failed, parameter invalid"
    const val STR_UPLOAD_SUCCESS = "Successfully Upload"
    const val STR_DEFAULT_EMAIL = "feedback@mail.example"
    val STR_FILE_PATH = Environment.getExternalStorageDirectory().path + "/txz/"
}
