package com.app.cache

/**
 * Compares [Comparable] values in reverse natural order.
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
}
