/*
 * Reads key=value configuration for one file name, kept under "model/", and answers typed lookups
 * from the parsed map. Every getter calls loadConfig first. loadConfig tries the stream from
 * setStream, or else one from AssetsUtil.openFromServices for the listed packages, and searches a
 * list of directories in order only if that yields nothing. setContext and setStream must be
 * called before the first getter to count for that load. The companion paths are shared by all
 * instances, and loading synchronizes on the class, so loads from any instance run one at a time.
 */
package com.lorrarix.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import app.ipc.AssetsUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Arrays

class FileConfig(fileName: String) {
    companion object {
        private val TAG = FileConfig::class.java.simpleName
        private val CONFIG_PATH_PRIOR = Environment.getExternalStorageDirectory().toString() + "/txz/"
        private val CONFIG_PATH_OVERSEA = CONFIG_PATH_PRIOR + "oversea/"
        private var DATA_MODEL_PATH = ""
        /**
         * Filled once from the first context that loadConfig sees, then shared by every instance.
         */
        private var CONFIG_PATH_DEFAULT = ""
    }

    var mFileName: String = "model/" + fileName

    private var isLoadFile = false
    /**
     * Once isLoadRemote is true, every later loadConfig returns at once, so the file search never
     * runs after a successful stream load; isLoadFile only stops the file search.
     */
    private var isLoadRemote = false

    private var configStream: InputStream? = null

    private var configMap: HashMap<String, String>? = null

    private var mContext: Context? = null


    private val packageNames = listOf("com.lorrarix.txz",
            "com.lorrarix.smartadapter",
            "com.lorrarix.aipal",
            "com.lorrarix.overseasdkdemo")

    /**
     * LinkedHashSet keeps insertion order and drops repeats, so paths from addConfigPathList stay
     * ahead of the fixed paths that loadConfig appends later.
     */
    private val filePathList = LinkedHashSet<String>()

    fun setStream(stream: InputStream) {
        configStream = stream
    }

    fun setContext(context: Context) {
        DATA_MODEL_PATH = context.applicationInfo.dataDir + "/model/"
        mContext = context
    }

    fun getConfig(vararg configKeys: String): HashMap<String, String>? {
        return getConfig(configKeys.asList())
    }

    private fun loadConfig() {
        if (isLoadRemote) {
            // 如果已经从服务成功读取过配置，则不再读取
            return
        }

        if (TextUtils.isEmpty(FileConfig.CONFIG_PATH_DEFAULT)) {
            if (mContext != null) {
                // Set only while still empty and a context exists; otherwise the empty entry is
                // skipped in the search below.
                FileConfig.CONFIG_PATH_DEFAULT = mContext!!.applicationInfo.dataDir + "/cfg/"
            }
        }

        synchronized(FileConfig::class.java) {
            // Checked again under the lock, because another thread may have finished loading
            // between the first check and here.
            if (!isLoadRemote) {
                // 判断二次
                var inputStream = configStream
                if (inputStream == null && mContext != null) {
                    inputStream = AssetsUtil.openFromServices(mContext!!, mFileName, packageNames)
                }
                // Returns true for any non-null stream, even one with no valid line, and that
                // blocks the file search. A null stream leaves the flag false, so the open is
                // tried again on the next call.
                isLoadRemote = loadConfigFromStream(inputStream)

            }
            if (!isLoadFile && !isLoadRemote) {
                filePathList.add(CONFIG_PATH_PRIOR)
                filePathList.add(CONFIG_PATH_OVERSEA)
                filePathList.add("/oem/txz/")
                filePathList.add("/oem/app/")
                filePathList.add("/etc/")
                filePathList.add("/vendor/txz/")
                filePathList.add("/custom/etc/")
                filePathList.add("/system/app/")
                filePathList.add("/system/txz/")
                filePathList.add("/etc/txz/")
                filePathList.add(CONFIG_PATH_DEFAULT)

                // filePathList keeps the order of adding, so the first listed path that holds the
                // file wins when several exist.
                for (path in filePathList) {
                    if (TextUtils.isEmpty(path)) {
                        continue
                    }
                    val configFile = File(path, mFileName)
                    if (configFile.exists() && !configFile.isDirectory) {
                        if (loadConfigFromFile(configFile)) {
                            isLoadFile = true
                            break
                        }
                    }
                }

            }

            LogUtil.d(TAG, "sIsLoadFile = $isLoadFile, sIsLoadRemote = $isLoadRemote")
        }
    }

    fun addConfigPathList(pathList: List<String>) {
        LogUtil.d(TAG, "add config path:" + Arrays.toString(pathList.toTypedArray()))
        // Replaces the custom paths and clears isLoadFile, so the next lookup searches again
        // unless a stream load has already succeeded. configMap is kept, so a new file overwrites
        // matching keys and leaves the others.
        filePathList.clear()
        filePathList.addAll(pathList)
        isLoadFile = false
    }

    fun getSingleConfig(config: String?): String? {
        loadConfig()
        // Returns null when nothing was loaded or the key is absent; values were already trimmed
        // during parsing.
        if (configMap == null || configMap!!.size == 0) {
            return null
        }
        return configMap!![config]
    }

    fun <T> getSingleConfig(configKey: String?, configClass: Class<T>, defaultValue: T): T {
        val config = getSingleConfig(configKey)
        if (TextUtils.isEmpty(config)) {
            return defaultValue
        }
        try {
            // Compares against primitive class objects, so Int::class.java matches Integer.TYPE,
            // but a boxed java.lang.Integer class matches none and falls through to defaultValue.
            // For example, "3.5" asked as Integer.TYPE throws NumberFormatException, which is
            // logged, and defaultValue is returned.
            if (configClass == java.lang.Double.TYPE) {
                return java.lang.Double.valueOf(config) as T
            }
            if (configClass == Integer.TYPE) {
                return Integer.valueOf(config) as T
            }
            if (configClass == java.lang.Float.TYPE) {
                return java.lang.Float.valueOf(config) as T
            }
            if (configClass == java.lang.Boolean.TYPE) {
                // Boolean.valueOf never throws: only "true" in any letter case gives true, so
                // "yes" returns false, not defaultValue.
                return java.lang.Boolean.valueOf(config) as T
            }
            if (configClass == String::class.java) {
                return config as T
            }
        } catch (e: Exception) {
            LogUtil.loge("read config error:$config")
        }

        return defaultValue
    }

    fun getIntSingleConfig(config: String?, defaultValue: Int): Int {
        val value = getSingleConfig(config)
        if (!TextUtils.isEmpty(value)) {
            try {
                // For example, "12" gives 12, while "1.5" throws, prints the trace and falls
                // through to defaultValue.
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }

    fun getDoubleSingleConfig(config: String?, defaultValue: Double): Double {
        val value = getSingleConfig(config)
        if (!TextUtils.isEmpty(value)) {
            try {
                return java.lang.Double.parseDouble(value)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
        return defaultValue
    }

    fun getBooleanSingleConfig(config: String?, defaultValue: Boolean): Boolean {
        val value = getSingleConfig(config)
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean does not throw, so any non-empty value other than "true" in any
                // letter case returns false instead of defaultValue.
                return java.lang.Boolean.parseBoolean(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return defaultValue
    }

    fun getConfig(configKeys: List<String>?): HashMap<String, String>? {
        // A null or empty key list returns null without loading; after loading, an empty map means
        // nothing was loaded.
        if (configKeys == null || configKeys!!.size == 0) {
            return null
        }

        val configs = HashMap<String, String>()

        loadConfig()

        if (configMap == null || configMap!!.size == 0) {
            return configs
        }

        for (key in configKeys!!) {
            // Blank keys and keys with a missing or empty value are left out, so the result may
            // hold fewer entries than configKeys.
            if (TextUtils.isEmpty(key)) {
                continue
            }
            val value = configMap!![key]
            if (TextUtils.isEmpty(value)) {
                continue
            }
            configs[key] = value!!
        }

        return configs
    }

    private fun loadConfigFromFile(file: File): Boolean {
        LogUtil.d(TAG, "loadConfigFromFile:" + file.path)
        try {
            // The stream opened here is closed by loadConfigFromStream in its finally block.
            return loadConfigFromStream(FileInputStream(file))
        } catch (e: FileNotFoundException) {
            LogUtil.w(TAG, file.absolutePath + " not found")
        }

        return false
    }

    /**
     * Parses each non-empty line as key=value into configMap, trimming both parts; a later line
     * overwrites an earlier one with the same key. Lines parsed before a read error are kept, the
     * error is logged or ignored, and the method still returns true.
     */
    private fun loadConfigFromStream(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            return false
        }
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            isr = InputStreamReader(inputStream)
            br = BufferedReader(isr)
            var line: String
            while (true) {
                line = br.readLine() ?: break
                LogUtil.d(TAG, "readLine:$line")
                if (TextUtils.isEmpty(line)) {
                    continue
                }
                // Only the first '=' splits, so a value may contain '='. "key=" is skipped,
                // because its value part is empty.
                val splits = line.split("=", limit = 2).toTypedArray()
                if (splits.size != 2 || TextUtils.isEmpty(splits[0]) || TextUtils.isEmpty(splits[1])) {
                    LogUtil.loge("${TAG}config format error:$line")
                    continue
                }
                if (configMap == null) {
                    // Created lazily, so a stream with no valid line leaves configMap null, which
                    // the getters treat as empty.
                    configMap = HashMap()
                }

                // 去掉键首尾的空白字符
                var trimStart = 0
                var trimEnd = splits[0].length - 1
                var startFound = false
                // Strips leading and then trailing characters whose code is at most that of ' ',
                // covering spaces, tabs and control characters, so "  port \t" becomes "port". A
                // key made only of blanks, such as " ", becomes the empty string.
                while (trimStart <= trimEnd) {
                    val c = if (startFound) splits[0][trimEnd] else splits[0][trimStart]

                    val match = c <= ' '
                    if (startFound) {
                        if (!match) {
                            break
                        }
                        --trimEnd
                    } else {
                        if (match) {
                            ++trimStart
                        } else {
                            startFound = true
                        }
                    }
                }

                val key = splits[0].subSequence(trimStart, trimEnd + 1).toString()
                // 去掉值首尾的空白字符
                trimStart = 0
                trimEnd = splits[1].length - 1
                startFound = false
                // The same trim for the value: "k=  " passes the split check but stores "", which
                // the getters then treat as missing.
                while (trimStart <= trimEnd) {
                    val c = if (startFound) splits[1][trimEnd] else splits[1][trimStart]

                    val match = c <= ' '
                    if (startFound) {
                        if (!match) {
                            break
                        }
                        --trimEnd
                    } else {
                        if (match) {
                            ++trimStart
                        } else {
                            startFound = true
                        }
                    }
                }
                val value = splits[1].subSequence(trimStart, trimEnd + 1).toString()
                configMap!![key] = value
            }
        } catch (e: IOException) {
            LogUtil.loge(TAG, e)
        } catch (e: Throwable) {
            // 忽略其他异常
        } finally {
            // Runs whether or not parsing succeeded; an IOException from a close is logged.
            try {
                if (isr != null) {
                    isr.close()
                }
                if (br != null) {
                    br.close()
                }
                inputStream.close()
            } catch (e: IOException) {
                LogUtil.loge(TAG, e)
            }

        }
        return true
    }
}
