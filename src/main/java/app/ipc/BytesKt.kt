/*
 * Converts between values and their text bytes, and slices byte arrays.
 */
package app.ipc

fun ByteArray.toBoolean(): Boolean {
    val str = String(this)
    return try {
        str.toBoolean()
    } catch (e: Exception) {
        false
    }
}

fun ByteArray?.toInt(): Int? {
    this ?: return null
    val str = String(this)
    return try {
        str.toInt()
    } catch (e: Exception) {
        null
    }
}

fun Any.toBytes(): ByteArray {
    val str = this.toString()
    return str.toByteArray()
}

/**
 * Copies the half-open range from begin up to end; on size 5, subBytes(1, 3) gives indices 1 and
 * 2, and any invalid range gives an empty array.
 */
fun ByteArray.subBytes(begin: Int, end: Int = size): ByteArray {
    if (begin < 0) return ByteArray(0)
    if (end > size) return ByteArray(0)
    if (begin >= end) return ByteArray(0)
    val newByte = ByteArray(end - begin)
    System.arraycopy(this, begin, newByte, 0, newByte.size)
    return newByte
}
