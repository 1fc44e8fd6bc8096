/*
 * Packs the log folder into a zip and passes it to RequestManager for upload. upload() stops at
 * the first failed check and shows a toast with a log line: no network, a missing log folder, or a
 * zip that is missing or under 512 bytes. In that last case the zip files are cleared first.
 */
package com.pelvador.radio.upload

import com.pelvador.radio.manager.RequestManager
import com.pelvador.radio.upload.UploadConstants.STR_FILE_INVALID
import com.pelvador.radio.upload.UploadConstants.STR_FILE_NOT_EXITS
import com.pelvador.radio.upload.UploadConstants.STR_FILE_PATH
import com.pelvador.radio.upload.UploadConstants.STR_NO_NETWORK
import com.pelvador.radio.utils.DeviceUtil
import com.pelvador.radio.utils.SharedPreferenceUtil
import com.pelvador.radio.utils.Utils
import com.lorrarix.util.AppLogicUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object FileUploadUtil {

    @JvmStatic
    fun upload() {
        if (!Utils.isNetworkConnected()) {
            Utils.printLogEndShowToast(STR_NO_NETWORK)
            return
        }

        val logFile = File(STR_FILE_PATH)
        if (!logFile.exists()) {
            Utils.printLogEndShowToast(STR_FILE_NOT_EXITS)
            return
        }

        // The name joins the activation uid (0 when none is stored), the device uuid and the
        // current time to the minute. Uploads from different devices or different minutes
        // therefore get distinct names, e.g. radioLog-42-<uuid>-yyyyMMddHHmm.zip.
        val zipFilePath =
            "/sdcard/txz/radioLog-" + SharedPreferenceUtil.getLong(
                AppLogicUtil.get(),
                "key_activate_uid",
                0L
            ) + "-" + DeviceUtil.getUuid() + "-" + SimpleDateFormat("yyyyMMddHHmm").format(
                Date()
            ) + ".zip"
        Utils.zipFolder(STR_FILE_PATH, zipFilePath)

        val zipFile = File(zipFilePath)
        if (!zipFile.exists() or (zipFile.length() < 512)) {
            Utils.printLogEndShowToast(STR_FILE_INVALID)
            Utils.clearZipFile()
            return
        }

        RequestManager.getInstance().uploadFile(zipFile)
    }

}
