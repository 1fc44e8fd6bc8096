/*
 * Byte-stream helpers. cloneInputStream buffers a stream fully and returns size independent
 * streams over it, readAll reads as many bytes as available() reports, and close swallows
 * IOException.
 */
package com.lorrarix.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object StreamUtil {
    @JvmStatic
    fun cloneInputStream(input: InputStream, size: Int): Array<InputStream?>? {
        // A size of zero or less returns null without reading or closing input.
        if (size <= 0) {
            return null
        }
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            var len: Int
            while ((input.read(buf).also { len = it }) > -1) {
                byteArrayOutputStream.write(buf, 0, len)
            }
            byteArrayOutputStream.flush()
            // The source is closed here on success, or through close(input) on IOException.
            input.close()
            val inputStreams = arrayOfNulls<InputStream>(size)
            for (i in 0 until size) {
                // toByteArray() returns a fresh copy on each call, so the streams share no buffer;
                // memory use is size copies of the whole content.
                inputStreams[i] = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            }
            return inputStreams
        } catch (e: IOException) {
            e.printStackTrace()
            close(input)
        }
        return null
    }

    @JvmStatic
    fun readAll(stream: InputStream): ByteArray? {
        var result: ByteArray? = null
        try {
            var totalLength = 0
            // The array is sized once from available(), so the result holds at most that many
            // bytes; an estimate of 0 gives an empty array.
            val length = stream.available()
            result = ByteArray(length)
            while (totalLength < length) {
                val currentLength = stream.read(result, totalLength, length - totalLength)
                if (currentLength < 0) break
                totalLength += currentLength
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        return result
    }

    /**
     * A null closeable is skipped. Only IOException is caught and printed. Any other exception
     * from close() propagates to the caller.
     */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
