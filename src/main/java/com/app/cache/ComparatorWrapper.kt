package com.app.cache

/**
 * The reverse of [comparator]; [unwrap] gives the original back, so reversing twice does not
 * stack wrappers.
 */
internal class ComparatorWrapper<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = comparator.compare(b, a)

    fun unwrap(): Comparator<T> = comparator
}
