/*
 * Messages and the log folder path used by the upload flow; FileUploadUtil zips the folder at
 * STR_FILE_PATH and shows these texts as toasts.
 */
package com.pelvador.radio.upload

object UploadConstants {
    const val STR_NO_NETWORK: String = "no network connected"
    const val STR_FILE_NOT_EXITS: String = "log file no exits"
    const val STR_FILE_INVALID: String = "Local log file invalid"
    const val STR_FILE_PATH: String = "/sdcard/txz/log"

    const val STR_UPLOAD_SUCCESS: String = "Upload success"
    const val STR_UPLOAD_FAILED: String = "Upload failed, please check the internet"
    const val STR_UPLOAD_WRONG_PARAM: String = "Upload failed, parameter invalid"

}
