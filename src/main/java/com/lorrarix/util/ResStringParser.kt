/*
 * Loads a JSON resource file or stream that may contain whole-line comments and reshapes it into a
 * lookup object that is read by key as a string, a string array or a ResStringBean. Loading goes
 * through loadResJsonFileByStream or parseReaderContent, then an optional onUpdate hook, then
 * toFinalStructure. toFinalStructure keeps only array and nested-object entries and turns each
 * array into a single text value or a Kotlin Array. The getters read resObject, so before a
 * successful load, or after release, they return empty results. Path-keyed loads are skipped when
 * the same path is already loaded, unless force is set.
 */
package com.lorrarix.util

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.random.Random

internal class ResStringParser(private val TAG: String) {
    /**
     * Flattened result of the last successful load; null before any load and after release, which
     * makes every getter return its empty value.
     */
    private var resObject: JSONObject? = null
    /**
     * Path of the last successful path-keyed load, compared with the requested path to decide
     * whether to skip reloading.
     */
    private var resPath: String = ""

    /**
     * Checks the flattened object, so keys whose source value was a plain string, a number or an
     * empty array are reported absent.
     */
    operator fun contains(key: String): Boolean {
        return resObject?.has(key) == true
    }

    fun getResString(id: String): String {
        return getResString(id, -1)
    }

    /**
     * An index outside the stored array, such as the -1 default, picks a random element. With
     * three elements, index 5 returns one of 0..2 at random, while index 1 returns element 1. A
     * missing key, unloaded data, a nested object or a null bean text all give the empty string.
     */
    fun getResString(id: String, index: Int): String {
        var output = ""
        resObject?.opt(id)?.run {
            when (this) {
                is String -> {
                    this
                }

                is Array<*> -> {
                    // Stored arrays come only from toFinalStructure, which builds them for two or
                    // more elements, so the random pick always has at least two candidates.
                    this[if (index !in indices) Random.nextInt(size) else index].run {
                        when (this) {
                            is String -> this
                            is JSONObject -> this.optString("text")
                            is ResStringBean -> this.text
                            else -> ""
                        }
                    }
                }

                is ResStringBean -> {
                    this.text
                }

                else -> {
                    ""
                }
            }?.let {
                output = it
            }
        }
        LogUtil.d(TAG, "getResString $id = $output")
        return output
    }

    /**
     * A single text becomes a one-element array, and a stored array keeps its order, with null or
     * unknown elements as empty strings. Anything else, or a missing key, gives an empty array.
     */
    fun getResStringArray(id: String): Array<String> {
        var output: Array<String>? = emptyArray()
        resObject?.opt(id)?.run {
            when (this) {
                is String -> {
                    arrayOf(this)
                }

                is Array<*> -> {
                    Array(size) { i ->
                        this[i].run {
                            when (this) {
                                is String -> this
                                is JSONObject -> this.optString("text")
                                is ResStringBean -> this.text ?: ""
                                else -> ""
                            }
                        }
                    }
                }

                is ResStringBean -> {
                    arrayOf(this.text ?: "")
                }

                else -> {
                    emptyArray()
                }
            }.let {
                output = it
            }
        }
        return output ?: emptyArray()
    }

    /**
     * Chooses the value the same way as getResString and wraps it as a ResStringBean. A missing
     * key returns null, while a key holding a nested object returns a bean with empty text because
     * the fallback empty string gets wrapped.
     */
    fun getResJson(id: String, index: Int = -1): ResStringBean? {
        var output: ResStringBean? = null
        resObject?.opt(id)?.run {
            (if (this is String) {
                this
            } else if (this is Array<*>) {
                this[if (index !in indices) Random.nextInt(size) else index]
            } else if (this is ResStringBean) {
                this
            } else {
                ""
            }).toResStringBean().let {
                output = it
            }
        }
        return output
    }

    @Throws(FileNotFoundException::class)
    fun loadResJson(
        resPath: String, force: Boolean = false, onUpdate: ((JSONObject) -> JSONObject?)? = null
    ) {
        if (!force && resObject != null && resPath == this.resPath) return
        LogUtil.d(TAG, "loadResJson::resPath = $resPath")
        // FileInputStream throws FileNotFoundException before any parsing, and it reaches the
        // caller. Other read or parse failures return null, leaving resObject and resPath
        // unchanged.
        var obj: JSONObject? = loadResJsonFile(resPath)
        if (obj != null) {
            // onUpdate may edit or replace the parsed object; a null return keeps the original.
            onUpdate?.invoke(obj)?.let {
                obj = it
            }
            // Both fields change together, and only after a successful parse.
            resObject = obj.toFinalStructure()
            this.resPath = resPath
        }
    }

    fun loadResJsonByStream(
        resPath: String,
        input: InputStream,
        force: Boolean = false,
        onUpdate: ((JSONObject) -> JSONObject?)? = null
    ): Boolean {
        // On a skip the stream is returned unread.
        if (!force && resObject != null && resPath == this.resPath) return true
        LogUtil.d(TAG, "loadResJson::resPath = $resPath")
        // The helper closes input once it has read it.
        var obj: JSONObject? = loadResJsonFileByStream(input)
        if (obj != null) {
            onUpdate?.invoke(obj)?.let {
                obj = it
            }
            resObject = obj.toFinalStructure()
            this.resPath = resPath
        }
        // Returns true when the reload is skipped or the new flattened result has at least one key.
        return obj != null && (resObject?.length() ?: 0) > 0
    }

    /**
     * 加载res文件的内容
     * @param inputStream   输入流，由调用方提供
     */
    fun loadResJson(inputStream: InputStream) {
        // Unlike the path-keyed loaders, this has no skip check or onUpdate hook, does not change
        // resPath and drops only single-line comments.
        LogUtil.d(TAG, "loadResJson: from stream")
        try {
            BufferedReader(InputStreamReader(inputStream)).run {
                parseReaderContent(this)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "loadResJson: failed, error msg = ${e.message}", e)
        }
    }

    private fun parseReaderContent(reader: BufferedReader) {
        StringBuilder().let { jsonBuilder ->
            try {
                reader.run {
                    while (true) {
                        var line = readLine() ?: break
                        // Trimming removes every char up to space, including tabs, so indented
                        // comment markers are still found. Only lines beginning with # or // count
                        // as comments; a // inside a JSON line is kept.
                        line = line.trim { it <= ' ' }
                        //占位java格式的注释使用
                        if (line.isNotEmpty() && line[0] == '#' || line.length >= 2 && line.startsWith(
                                "//"
                            )
                        ) {
                            // A comment becomes an empty line, so the built text keeps the input's
                            // line count.
                            jsonBuilder.append("\n")
                        } else {
                            jsonBuilder.append(line)
                            jsonBuilder.append("\n")
                        }
                    }
                }
            } catch (ex: FileNotFoundException) {
                LogUtil.e(TAG, "default res file not found")
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing the reader also closes the caller's stream.
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            try {
                val str = jsonBuilder.toString()
                // A parse failure is only printed and leaves the previous resObject in place. Text
                // read before an IOException is still parsed.
                resObject = JSONObject(str).toFinalStructure()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载文件内容
     * @param resPath 文件路径
     */
    @Throws(FileNotFoundException::class)
    private fun loadResJsonFile(resPath: String): JSONObject? {
        LogUtil.d(TAG, "loadResJsonFile resPath : $resPath")
        return loadResJsonFileByStream(FileInputStream(resPath))
    }

    fun loadResJsonFileByStream(input: InputStream): JSONObject? {
        val start = System.currentTimeMillis()
        LogUtil.i(TAG, "loadResJsonFileByStream start : $start")
        var output: JSONObject? = null
        try {
            // useLines decodes UTF-8 and closes the reader, and with it input, when it finishes or
            // fails.
            InputStreamReader(input, Charsets.UTF_8).useLines { sequence ->
                var isCommentStarted = false
                val fileBuilder = StringBuilder()
                val commentBuilder = StringBuilder()
                sequence.forEach {
                    val line = it.trim { ch -> ch <= ' ' }
                    if (line.isEmpty()) {
                        return@forEach
                    }
                    // A comment line that opens '[' without closing it starts a block. Every
                    // following line, comment or not, is dropped up to and including the first one
                    // containing ']', so '# [', 'a', 'b]' are all removed.
                    if (isCommentStarted) {
                        commentBuilder.append(line)
                        if (line.contains(']')) {
                            LogUtil.d(TAG, "remove : $commentBuilder")
                            commentBuilder.setLength(0)
                            isCommentStarted = false
                        }
                    } else if (line.startsWith('#') || line.startsWith("//")) {
                        // A comment holding both brackets, or none, is dropped on its own.
                        if (line.contains('[') && !line.contains(']')) {//是部分注释
                            commentBuilder.append(line)
                            isCommentStarted = true
                        } else {//是完整注释
                            LogUtil.d(TAG, "remove : $line")
                        }
                    } else {
                        fileBuilder.append(line)
                        fileBuilder.append("\n")
                    }
                }
                LogUtil.w(
                    TAG,
                    "loadResJsonFileByStream fileContent(${fileBuilder.length}) : ${
                        fileBuilder.take(fileBuilder.length.coerceAtMost(100))
                    }"
                )
                // Any failure, including invalid JSON, is caught below as Throwable and logged, so
                // the method returns null instead of throwing.
                output = JSONObject(fileBuilder.toString())
                val duration = System.currentTimeMillis() - start
                LogUtil.i(TAG, "loadResJsonFileByStream duration : $duration")
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "loadResJsonFileByStream failure", e)
        }
        return output
    }

    /**
     * Builds a new object from the receiver, or an empty one for null. Nested objects are reshaped
     * recursively, a one-element array becomes its extracted text, and a longer array becomes a
     * Kotlin Array stored in the JSONObject as-is. Empty arrays and all other values are left out,
     * so {"a":[{"text":"x"}],"b":"y","c":[]} yields only a = "x".
     */
    private fun JSONObject?.toFinalStructure(): JSONObject {
        return JSONObject().apply {
            this@toFinalStructure?.keys()?.run {
                while (hasNext()) {
                    val key = next()
                    // A key whose conversion throws is logged and omitted, and the remaining keys
                    // are still copied.
                    try {
                        this@toFinalStructure?.opt(key)?.run {
                            when (this) {
                                is JSONObject -> {
                                    this.toFinalStructure()
                                }

                                is JSONArray -> {
                                    when {
                                        length() == 1 -> {
                                            get(0).extractText()
                                        }

                                        length() > 1 -> {
                                            Array(length()) { i ->
                                                get(i).extractText()
                                            }
                                        }

                                        else -> {
                                            null
                                        }
                                    }
                                }
                                else -> {
                                    null
                                }
                            }?.let {
                                put(key, it)
                            }
                        }
                    } catch (e: Throwable) {
                        Log.e(TAG, "parse2finalStructure error, key : $key, message : ${e.message}")
                    }
                }
            }
        }.also {
            LogUtil.i(TAG, "parse2finalStructure : $it")
        }
    }

    /**
     * Only JSONObject elements carry content. One holding just a text field gives that field's raw
     * value, and any other object becomes a ResStringBean. Non-object elements such as plain
     * strings become the empty string.
     */
    private fun Any.extractText(): Any {
        return (this as? JSONObject)?.run {
            when {
                length() == 1 && has("text") -> {
                    opt("text")
                }

                else -> {
                    toResStringBean()
                }
            }
        } ?: ""
    }

    /**
     * Returns null for any other type and never fills index. Absent JSONObject fields become empty
     * strings through optString rather than null.
     */
    private fun Any?.toResStringBean(): ResStringBean? {
        return when {
            this is String -> ResStringBean(this)
            this is ResStringBean -> this
            this is JSONObject -> ResStringBean(
                optString("text"), optString("audioUrl"), optString("audioFileName")
            )

            else -> null
        }
    }

    /**
     * Only resObject is cleared; resPath stays, but the null object makes the next path-keyed load
     * run instead of skipping.
     */
    fun release() {
        LogUtil.d(TAG, "release: ")
        resObject = null
    }
}
