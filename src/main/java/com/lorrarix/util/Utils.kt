/*
 * Collects standalone helpers for network state, user feedback, file housekeeping, zip archiving,
 * time comparison and JSON lookup, sharing no state between them. A Context comes from
 * AppLogicUtil.get() or GlobalContext.getModified() where one is needed. Zipping starts in
 * zipFolder, which splits the source into a parent path and a name and passes them to the
 * recursive addToZip, which writes into one ZipOutputStream.
 */
package com.lorrarix.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ipc.JsonParser
import com.lorrarix.comm.R
import com.lorrarix.ui.GlobalContext
import com.lorrarix.ui.util.UploadSuccessToast
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object Utils {
    const val TAG = "Utils"

    // 判断网络是否连接
    fun isNetworkConnected(): Boolean {
        val connectivityManager = AppLogicUtil.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allNetworkInfo = connectivityManager.allNetworkInfo
        // Returns true on the first network reported CONNECTED, and false when the list is empty
        // or none is connected.
        for (i in allNetworkInfo.indices) {
            // 如果有网络是连接状态,则返回true
            if (allNetworkInfo[i].state === NetworkInfo.State.CONNECTED) {
                Log.e(TAG, "network is connect!")
                return true
            }
        }
        Log.e(TAG, "network is no connect!")
        return false
    }

    // 打印日志并显示成功或失败的toast
    fun printLogEndShowToast(str: String, isSuccess: Boolean) {
        LogUtil.w(TAG, str)
        // The log is written on the calling thread, while the context lookup and the toast happen
        // inside the block given to runOnUiGround.
        AppLogicUtil.runOnUiGround{
            val context = GlobalContext.getModified()
            UploadSuccessToast(context).show(str, isSuccess)
        }
    }

    fun clearZipFile() {
        val dir = File(Environment.getExternalStorageDirectory().toString() + "/txz")
        // Only the file name is tested, and only for files directly inside the directory;
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        val filterFiles = dir.listFiles { file, str -> str.endsWith(".zip") }
        if (filterFiles != null && filterFiles.isNotEmpty()) {
            for (file in filterFiles) {
                file.delete()
            }
        }
    }

    fun zipFolder(srcFileString: String, zipFileString: String) {
        try {
            //创建ZIP
            val outZip = ZipOutputStream(FileOutputStream(zipFileString))
            outZip.use {
                //创建文件
                val file = File(srcFileString)
                //压缩文件
                val path = file.parent + File.separator
                val name = file.name
                addToZip(path, name, outZip)
                //完成&关闭
                outZip.finish()
            }

            LogUtil.i(TAG, "zipFolder success")
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so the method returns normally either way.
            LogUtil.i(TAG, "zipFolder failed, error = ${e.message}")
            e.printStackTrace()
        }
    }

    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    private fun addToZip(path: String, fileName: String, zos: ZipOutputStream) {
        val file = File(path + fileName)

        if (file.isFile) {
            val zipEntry = ZipEntry(fileName)
            zos.putNextEntry(zipEntry)

            FileInputStream(file).use { input ->
                input.copyTo(zos, DEFAULT_BUFFER_SIZE)
            }

            zos.closeEntry()
        } else {
            // list() returns null for anything it cannot list, and that case is treated like an
            // empty folder.
            val fileList = file.list() ?: arrayOf()

            if (fileList.isEmpty()) { // 如果是空文件夹，也需要压缩
                // The trailing slash marks the entry as a directory, so empty folders survive
                // unzipping.
                val zipEntry = ZipEntry("$fileName/")
                zos.putNextEntry(zipEntry)
                zos.closeEntry()
            } else { // 如果不是空文件夹，则递归压缩内的文件
                for (subFile in fileList) {
                    // An empty fileName keeps child names without a leading slash.
                    val subFileName = if (fileName.isNotEmpty()) "$fileName/$subFile" else subFile
                    addToZip(path, subFileName, zos)
                }
            }
        }
    }

    /***
     *  判断 time1 是否早于 time2
     * @param time1 格式为 yyyy-MM-dd HH:mm:ss 的时间
     * @param time2 格式为 yyyy-MM-dd HH:mm:ss 的时间
     */
    fun isTime1BeforeTime2(time1: String, time2: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return try {
            val date1 = sdf.parse(time1)
            val date2 = sdf.parse(time2)
            // before is strict, so equal times return false, as does any unparsable input.
            date1!!.before(date2)
        } catch (e: Exception) {
            // 解析出现异常，返回 false
            false
        }
    }

    fun checkContentIsEmpty(content: String):Boolean{
        // trim also strips spaces, tabs and carriage returns at both ends, so text made only of
        // whitespace and newlines counts as empty.
        val cleanedText = content.replace("\n", "").trim() // 去掉换行符和空格
        if (cleanedText.isEmpty()) {
            LogUtil.w(TAG, "checkContentIsEmpty: text isEmpty")
            return true
        }
        return false
    }

    /**
     * 动态解析 JSON 文件，并返回 keyName 对应的值
     * @param filePath JSON 文件的路径
     * @param keyName  需要查找的键名
     * @return keyName 对应的值，如果未找到则返回 null
     */
    fun  getTargetContent(filePath: String, keyName:String): String? {
        return try {
            val file = File(filePath)
            val fis = FileInputStream(file)
            val reader = BufferedReader(InputStreamReader(fis))
            val stringBuilder = StringBuilder()
            var line: String?
            reader.use {
                // readLine drops line terminators, so the lines are joined with nothing between
                // them; JSON needs no whitespace between tokens.
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
            val json = stringBuilder.toString()
            reader.close()
            fis.close()
            // 解析 JSON 文件
            val jsonObject = JsonParser.parse(json).asJsonObject
            // 获取 keyName 对应的值
            val keyNameValue = if (jsonObject.has(keyName)) jsonObject[keyName].asString else null

            LogUtil.d(TAG, "getTargetContent: $keyNameValue")
            keyNameValue
        } catch (e: Throwable) {
            LogUtil.e(TAG, "Error reading or parsing file: $filePath", e)
            null
        }
    }

    fun deleteDirectory(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            // Children go first because File.delete cannot remove a non-empty directory; for a
            // plain file listFiles is null and only the file itself is deleted.
            file.listFiles()?.forEach {
                if (it.isDirectory) {
                    deleteDirectory(it.absolutePath)
                } else {
                    it.delete()
                }
            }
            file.delete()
            LogUtil.d(TAG, "Directory deleted: ${file.absolutePath}")
        }
    }

    // 弹出透明对话框并在显示后立即关闭，以触发界面刷新
    fun refreshUI(){
        LogUtil.i(TAG, "refreshUI")
        val view = View(AppLogicUtil.get())
        val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = param
        view.alpha = 0f
        val dialog = Dialog(AppLogicUtil.get(), R.style.No_Shadow_Dialog_Style)
        dialog.setContentView(view)
        // The dialog dismisses itself as soon as it is shown, so it closes right after appearing.
        dialog.setOnShowListener { obj: DialogInterface -> obj.dismiss() }
        val window = dialog.window!!
        // A system alert window type lets the dialog appear without an activity's window token,
        // and it requires the SYSTEM_ALERT_WINDOW permission.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        dialog.show()
    }
}
