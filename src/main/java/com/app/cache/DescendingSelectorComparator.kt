/*
 * Orders items descending by a selected value by swapping the arguments, so nulls come last.
 */
package com.app.cache

class DescendingSelectorComparator<T>(private val selector: T.() -> Comparable<*>?)
    : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val v1 = a.selector()
        val v2 = b.selector()
        
        return compareValues(v2, v1)
    }
}
