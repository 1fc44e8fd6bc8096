/*
 * Converts Byte, Int, Long and UTF-8 String values to and from big-endian byte arrays. The vararg
 * toByteArray sends each argument through the Any? dispatcher and joins the results in argument
 * order.
 */
package com.lorrarix.util

import java.util.LinkedList

object ByteStreamUtil {
    /**
     * 封装byte数组为Long
     *
     * @param byteArray
     * @return
     */
    fun toLong(byteArray: ByteArray): Long {
        // Reads bytes 0 to 7 high byte first, masking each to 0..255 so that sign extension cannot
        // set higher bits; seven zero bytes followed by 0x01 give 1. Arrays shorter than 8 throw
        // ArrayIndexOutOfBoundsException, and extra bytes are ignored.
        var value: Long = 0
        for (i in 0..7) {
            val shift = (8 - 1 - i) * 8
            value = value or (byteArray[i].toLong() and 0xFFL shl shift)
        }
        return value
    }

    /**
     * 封装byte数组为Int
     *
     * @param byteArray
     * @return
     */
    fun toInt(byteArray: ByteArray): Int {
        // The same read over 4 bytes; each masked byte fills its own 8 bits, so += acts like or,
        // and {0x00, 0x00, 0x01, 0x02} gives 258.
        var value = 0
        for (i in 0..3) {
            val shift = (4 - 1 - i) * 8
            value += (byteArray[i].toInt() and 0x000000FF) shl shift
        }
        return value
    }

    /**
     * 封装byte为byte数组
     *
     * @param b
     * @return
     */
    fun toByteArray(b: Byte): ByteArray {
        val by = ByteArray(1)
        for (i in by.indices) {
            by[i] = b
        }
        return by
    }

    /**
     * 将byte数组封装为byte
     *
     * @param byteArray
     * @return
     */
    fun toByte(byteArray: ByteArray): Byte {
        return byteArray[0]
    }

    fun toByteArray(vararg datas: Any): ByteArray {
        var total = 0
        if (datas.size == 0) {
            return ByteArray(0)
        }
        val dblist = LinkedList<ByteArray>()
        for (obj in datas) {
            // Types other than Byte, Int, Long and String add zero bytes; for example (1.toByte(),
            // 258, "ab") gives 1 + 4 + 2 = 7 bytes.
            val db = toByteArray(obj)
            dblist.addLast(db)
            total += db.size
        }
        val out = ByteArray(total)
        total = 0
        for (db in dblist) {
            System.arraycopy(db, 0, out, total, db.size)
            total += db.size
        }
        return out
    }

    fun toByteArray(data: Any?): ByteArray {
        return if (data is Byte) {
            toByteArray(data)
        } else if (data is Int) {
            toByteArray(data)
        } else if (data is Long) {
            toByteArray(data)
        } else if (data is String) {
            data.toByteArray(Charsets.UTF_8)
        } else ByteArray(0)
    }

    /**
     * 封装Long为byte数组
     *
     * @param l
     * @return
     */
    fun toByteArray(l: Long): ByteArray {
        // Writes the high byte first, and toByte keeps the low 8 bits of each shift, so 258L gives
        // six zero bytes and then 0x01, 0x02.
        return byteArrayOf(
            (l ushr 56).toByte(),
            (l ushr 48).toByte(),
            (l ushr 40).toByte(),
            (l ushr 32).toByte(),
            (l ushr 24).toByte(),
            (l ushr 16).toByte(),
            (l ushr 8).toByte(),
            (l ushr 0).toByte()
        )
    }

    /**
     * 封装Int为byte数组
     *
     * @param data
     * @return
     */
    fun toByteArray(data: Int): ByteArray {
        return byteArrayOf(
            (data shr 24 and 0xFF).toByte(),
            (data shr 16 and 0xFF).toByte(),
            (data shr 8 and 0xFF).toByte(),
            (data shr 0 and 0xFF).toByte()
        )
    }
}
