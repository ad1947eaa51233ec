/*
 * Orders items ascending by a selected value, with null values placed before all others.
 */
package com.app.cache

class AscendingSelectorComparator<T>(private val selector: T.() -> Comparable<*>?)
    : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val v1 = a.selector()
        val v2 = b.selector()
        
        return compareValues(v1, v2)    
    }
}
