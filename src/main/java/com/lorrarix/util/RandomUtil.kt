/*
 * Picks random elements or indices from arrays and lists, creating a new java.util.Random for each
 * draw.
 */
package com.lorrarix.util

import java.util.Random

object RandomUtil {
    /**
     * 随机从数组中取出多个元素
     */
    @JvmStatic
    fun <T> getRandomElements(arr: Array<T>, elementNum: Int): Array<T> {
        if (arr.isEmpty()) {
            return java.lang.reflect.Array.newInstance(arr.javaClass.componentType, 0) as Array<T>
        }
        // Asking for more elements than the array holds returns the whole array in random order.
        val length = minOf(elementNum, arr.size)
        val result: Array<T> =
            java.lang.reflect.Array.newInstance(arr.javaClass.componentType, length) as Array<T>

        // generate index order
        val indexes = mutableListOf<Int>()
        for (i in arr.indices) {
            indexes.add(i)
        }

        // get elements at random index
        for (i in 0 until length) {
            // Removing each drawn index from the pool keeps the picks distinct.
            val index = indexes.removeAt(Random().nextInt(indexes.size))
            result[i] = arr[index]
        }
        return result
    }

    /**
     * 随机从数组中取出一个元素
     */
    @JvmStatic
    fun <T> getRandomElement(arr: Array<T>): T {
        // An empty array makes nextInt(0) throw IllegalArgumentException; the list overload
        // returns null instead.
        return arr[Random().nextInt(arr.size)]
    }

    /**
     * 随机从列表中取出一个元素
     */
    @JvmStatic
    fun <T> getRandomElement(list: List<T>?): T? {
        var ret: T? = null
        if (list != null && list.size > 0) {
            ret = list[Random().nextInt(list.size)]
        }
        return ret
    }

    @JvmStatic
    fun getRandomInt(limit: Int, num: Int): Array<Int> {
        // The array holds 0 until limit, so limit 5 and num 3 give three distinct values from 0..4
        // in random order.
        val arr = Array(limit) { it }
        return getRandomElements(arr, num)
    }
}
