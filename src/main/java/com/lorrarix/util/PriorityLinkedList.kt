/*
 * Keeps a LinkedList in ascending comparator order as long as elements go in through put; the
 * inherited add methods do not keep the order.
 */
package com.lorrarix.util

import java.util.LinkedList

class PriorityLinkedList<T> : LinkedList<T> {
    private val cmp: Comparator<T>

    constructor(comparator: Comparator<T>) : super() {
        this.cmp = comparator
    }

    constructor(c: Collection<T>, comparator: Comparator<T>) : super(c) {
        this.cmp = comparator
    }

    fun put(obj: T) {
        if (isEmpty()) {
            add(obj)
            return
        }
        // A tie with the first element goes in front, and a tie with the last goes at the end.
        // Otherwise a binary search keeps get(front) <= obj < get(after) until the two indexes are
        // adjacent. Putting 4 into [1,3,5,7] narrows 0..3 to 1..3 to 1..2 and inserts at index 2.
        if (cmp.compare(first, obj) >= 0) {
            addFirst(obj)
        } else if (cmp.compare(last, obj) <= 0) {
            addLast(obj)
        } else {
            insertBinary(0, size - 1, obj)
        }
    }

    private fun insertBinary(front: Int, after: Int, obj: T) {
        if (front == after - 1) {
            add(after, obj)
            return
        }
        val middle = (front + after) / 2
        if (cmp.compare(get(middle), obj) <= 0) {
            insertBinary(middle, after, obj)
        } else {
            insertBinary(front, middle, obj)
        }
    }
}
