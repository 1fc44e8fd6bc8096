/*
 * Lazily builds one shared FileConfig from the app asset model/<packageName>.cfg and answers key
 * lookups from it. Each accessor first runs the same double-checked initialization: if no config
 * exists yet it takes the object's lock, checks again, and initializes with the context from
 * AppLogicUtil.get(). When that context is null the accessor gives up and returns null or does
 * nothing. The typed getters sit on top of getSingleConfig and turn an empty, missing or
 * unparsable value into the caller's default.
 */
package com.lorrarix.util

import android.content.Context
import android.text.TextUtils
import java.io.IOException

internal object FileConfigUtil {
    /**
     * Volatile so that the unlocked null check in each method sees a config reference published by
     * another thread inside the lock.
     */
    @Volatile
    private var fileConfig: FileConfig? = null

    fun initialize(context: Context) {
        if (fileConfig != null) {
            return
        }
        // The second check under the lock stops two threads that both passed the first check from
        // building two configs. Calling this from inside the accessors' own synchronized(this)
        // blocks works because the monitor is reentrant.
        synchronized(this) {
            if (fileConfig == null) {
                val path = context.packageName + ".cfg"
                val newConfig = FileConfig(path)
                newConfig.setContext(context)
                try {
                    newConfig.setStream(context.resources.assets.open("model/$path"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Assigned even when opening the asset failed, so a missing asset still counts as
                // initialized and is not tried again; lookups then go to a config that was never
                // given a stream.
                fileConfig = newConfig
            }
        }
    }

    /**
     * 获取配置信息
     */
    fun getConfig(vararg configKeys: String): HashMap<String, String>? {
        //经过同步后，如果还是为nul，则判断的context是否也是空的，如果为空的话，则不进行初始化
        if (fileConfig == null) {
            synchronized(this) {
                if (fileConfig == null) {
                    if (AppLogicUtil.get() == null) {
                        return null
                    }
                    initialize(AppLogicUtil.get())
                }
            }
        }
        return fileConfig!!.getConfig(*configKeys)
    }

    fun getConfig(configKeys: List<String>?): HashMap<String, String>? {
        if (fileConfig == null) {
            synchronized(this) {
                if (fileConfig == null) {
                    if (AppLogicUtil.get() == null) {
                        return null
                    }
                    initialize(AppLogicUtil.get())
                }
            }
        }
        return fileConfig!!.getConfig(configKeys)
    }

    /**
     * 添加并加载配置信息，需要配置的信息
     */
    fun addConfigPathList(pathList: List<String>?) {
        if (fileConfig == null) {
            synchronized(this) {
                if (fileConfig == null) {
                    if (AppLogicUtil.get() == null) {
                        return
                    }
                    initialize(AppLogicUtil.get())
                }
            }
        }
        // The null check on the list comes after initialization, so a null list still causes the
        // config to be loaded before the list is logged and ignored.
        if (pathList == null) {
            LogUtil.logw("try add null config path list.")
            return
        }
        fileConfig!!.addConfigPathList(pathList)
    }


    fun getSingleConfig(config: String): String? {
        if (fileConfig == null) {
            synchronized(this) {
                if (fileConfig == null) {
                    if (AppLogicUtil.get() == null) {
                        return null
                    }
                    initialize(AppLogicUtil.get())
                }
            }
        }
        return fileConfig!!.getSingleConfig(config)
    }

    fun <T> getSingleConfig(configKey: String, configClass: Class<T>, defaultValue: T): T {
        val config = getSingleConfig(configKey)
        if (TextUtils.isEmpty(config)) {
            return defaultValue
        }
        try {
            // Only primitive class objects match, such as Int::class.java or Integer.TYPE; a boxed
            // class like java.lang.Integer matches no branch and falls through to the default. For
            // "12" with Int::class.java and default 5 this returns 12; for "abc", toInt throws,
            // the error is logged and 5 is returned.
            if (configClass == Double::class.javaPrimitiveType) {
                return config!!.toDouble() as T
            } else if (configClass == Int::class.javaPrimitiveType) {
                return config!!.toInt() as T
            } else if (configClass == Float::class.javaPrimitiveType) {
                return config!!.toFloat() as T
            } else if (configClass == Boolean::class.javaPrimitiveType) {
                return java.lang.Boolean.parseBoolean(config) as T
            } else if (configClass == String::class.java) {
                return config as T
            }
        } catch (e: Exception) {
            LogUtil.loge("read config error:$config")
        }
        return defaultValue
    }

    fun getIntSingleConfig(config: String, defaultValue: Int): Int {
        val configValue = getSingleConfig(config)
        if (!TextUtils.isEmpty(configValue)) {
            try {
                return configValue!!.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }

    fun getDoubleSingleConfig(config: String, defaultValue: Double): Double {
        val configValue = getSingleConfig(config)
        if (!TextUtils.isEmpty(configValue)) {
            try {
                return configValue!!.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }

    fun getBooleanSingleConfig(config: String, defaultValue: Boolean): Boolean {
        val configValue = getSingleConfig(config)
        if (!TextUtils.isEmpty(configValue)) {
            try {
                // parseBoolean does not throw and ignores case: "TRUE" gives true, while any other
                // non-empty text such as "yes" gives false rather than the default.
                return java.lang.Boolean.parseBoolean(configValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }
}
