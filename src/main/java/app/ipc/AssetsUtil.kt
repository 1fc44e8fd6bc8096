/*
 * Opens asset files from a given context or from other installed packages, returning an
 * InputStream or null rather than throwing. openFromServices builds a package context for each
 * listed package name and hands it to openAsset.
 */
package app.ipc

import android.content.Context
import android.text.TextUtils
import com.lorrarix.util.LogUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

object AssetsUtil {
    class AssetEntry(mFileName: String) {
        private val fileName = mFileName//文件名
        var data: InputStream? = null//内容
            get() = field
            set(value) {
                field = value
            }

        /**
         * 获取文件名
         */
        fun getFileName(): String {
            val value: String
            /*
            如果文件名包含/，取第一个/之后的部分
            例如：asr_resource/ebnfc
             */
            if (!fileName.contains(File.separator)) {
                value = fileName
            } else {
                value = fileName.substring(fileName.indexOf(File.separator) + 1)
            }
            return value
        }
    }

    /**
     * assets/fileName
     */
    @JvmStatic
    fun openAsset(context: Context?, fileName: String): InputStream? {
        // A null context, a missing file and any other failure all return null, so callers cannot
        // tell them apart.
        try {
            if (context != null) {
                return context.assets.open(fileName)
            }
        } catch (e: FileNotFoundException) {
            LogUtil.w("AssetsUtil", "$fileName not exists")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据fileName遍历服务，返回数据
     */
    @JvmStatic
    fun openFromServices(context: Context, fileName: String, serviceNameList: List<String>): InputStream? {
        if (serviceNameList.isEmpty()) {
            return null
        }

        // The first package in list order that has the file supplies the stream; later packages
        // are not tried.
        for (serviceName in serviceNameList) {
            LogUtil.d("AssetsUtil", "getRemoteAssetsData: read serviceName [$serviceName]")
            if (TextUtils.isEmpty(serviceName)) {
                continue
            }
            // A package that cannot be opened is logged and skipped rather than ending the search.
            try {
                //得到目标Context
                val remoteContext = context.createPackageContext(
                        serviceName, 0) ?: continue
                //得到文件
                return openAsset(remoteContext, fileName) ?: continue

            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.d("AssetsUtil", "getRemoteAssetsData: read serviceName [$serviceName] failed")
            }

        }
        return null
    }
}
