/*
 * Sorts a LinkedList in place into descending order using the nested Comparator, by insertion.
 * Each element from index 2 on is moved to the front, left where it is, or binary-inserted into
 * the sorted prefix.
 */
package com.lorrarix.util

import java.util.LinkedList

/**
 * 自定义排序类，按比较结果从大到小排列
 */
class SortUtil<T>(private val comparator: Comparator<T>) {

    fun sort(list: LinkedList<T>) {
        if (list.size < 2) return
        if(comparator.compare(list[1], list[0]) > 0){
            list.add(0, list.removeAt(1))
        }
        var i = 2
        while (i < list.size) {
            if(comparator.compare(list[i], list[0]) >= 0){
                list.add(0, list.removeAt(i))
                i++
                continue
            }
            if(comparator.compare(list[i], list[i - 1]) <= 0){
                i++
                continue
            }
            // Reached only when list[0] > value > list[i-1]. Example: in [5,3,1,4], 4 is removed
            // and inserted at index 1, giving [5,4,3,1].
            insertSorted(0, i - 1, list.removeAt(i), list)
            i++
        }
    }

    // 二分查找插入位置
    private fun insertSorted(i: Int, j: Int, value: T, list: LinkedList<T>) {
        // Recursion keeps list[i] > value > list[j], halving the bracket until j == i + 1; the
        // value then goes between them. An equal middle element gets the value placed just before
        // it.
        if((comparator.compare(value, list[i])) >= 0) return
        if((comparator.compare(value, list[j])) <= 0) return
        if(j == i + 1){
            list.add(j, value)
            return
        }
        val mid = (i + j) / 2
        val compare = comparator.compare(value, list[mid])
        when {
            compare == 0 -> {
                list.add(mid, value)
            }
            compare > 0 -> {
                insertSorted(i, mid, value, list)
            }
            else -> {
                insertSorted(mid, j, value, list)
            }
        }
    }

    interface Comparator<T> {
        fun compare(obj1: T, obj2: T): Int
    }
}
