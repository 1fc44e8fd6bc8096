/*
 * Builds a device identifier and caches it for the rest of the process. The identifier is
 * License.appid followed by the first usable raw id, read from an MMC card id (cid) file under
 * /sys or, failing that, from Settings.Secure ANDROID_ID. getUuid uses double-checked locking on
 * the volatile cache, so resolution happens only under the lock while the cache is still empty.
 * Every candidate value is checked by isValid before it is used.
 */
package com.pelvador.radio.utils

import android.provider.Settings
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil
import java.io.File
import java.util.Locale

/**
 * @Description: 获取设备唯一标识（优先读取 flash id，失败则读取 android id，
 * 以 APPID 开头：正常：xxxxxxxxxxxxxx{ANDROID_ID}
 */
object DeviceUtil {
    private const val TAG = "DeviceUtil - CommercialOperation"

    // flashId dir
    private val FLASH_ID_PATHS = arrayOf(
        "/sys/block/mmcblk0/device/cid",
        "/sys/class/mmc_host/mmc0/mmc0:0001/cid",
        "/sys/block/mmcblk1/device/cid",
        "/sys/class/mmc_host/mmc1/mmc1:0001/cid"
    )

    // Placeholder values that do not identify a device
    private val INVALID_IDS = hashSetOf("unknown", "02:00:00:00:00:00")

    // Cached uuid, resolved once
    @Volatile
    private var cachedUuid: String? = null

    @JvmStatic
    fun getUuid(): String {
        cachedUuid?.let { return it }
        synchronized(this) {
            cachedUuid?.let { return it }

            val rawId = resolveRawId()
            val id = License.appid + rawId

            LogUtil.d(TAG, "device uuid: $id")
            cachedUuid = id
            return id
        }
    }

    /**
     * Returns the first valid id in priority order. When neither source is valid the result is
     * empty and the uuid is the appid alone.
     */
    private fun resolveRawId(): String {

        // 1. flash id
        val flashId = readFlashId()
        if (isValid(flashId)) {
            LogUtil.d(TAG, "resolveRawId use flashId")
            return flashId!!
        }

        // 2. androidId
        val androidId = readAndroidId()
        if (isValid(androidId)) {
            LogUtil.d(TAG, "resolveRawId use androidId")
            return androidId!!
        }

        return ""
    }

    private fun readFlashId(): String? {
        // Paths are tried in order. A missing or unreadable file, an invalid value or a read error
        // moves on to the next path, and null means no path gave a valid value.
        for (path in FLASH_ID_PATHS) {
            try {
                val file = File(path)
                if (file.exists() && file.canRead()) {
                    val value = file.readText().trim()
                    if (isValid(value)) return value
                }
            } catch (t: Throwable) {
                LogUtil.e(TAG, "readFlashId failed: $path", t)
            }
        }
        return null
    }

    private fun readAndroidId(): String? {
        return try {
            Settings.Secure.getString(
                AppLogicUtil.get().contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (t: Throwable) {
            LogUtil.e(TAG, "readAndroidId failed", t)
            null
        }
    }

    /**
     * rawId is usable when it is not blank, not a known placeholder and not made only of zeros and colons.
     */
    private fun isValid(rawId: String?): Boolean {
        if (rawId.isNullOrBlank()) return false
        val value = rawId.trim()
        if (value.lowercase(Locale.ROOT) in INVALID_IDS) return false
        // For example, 00:00:00 strips to empty and is rejected, while 0a:00 leaves a and passes.
        // The placeholder check ignores case.
        return value.replace(":", "").replace("0", "").isNotEmpty()
    }

}
