package com.app.cache

/**
 * Compares two values by the given selectors in order; at least one selector is required.
 */
fun <T> compareValuesBy(o1: T, o2: T, vararg selectors: T.() -> Comparable<*>?): Int {
    // Throws IllegalArgumentException when no selector is given.
    require(selectors.isNotEmpty())
    
    return compareBySelectorArray(o1, o2, selectors)
}

/**
 * Function to apply each selector to each object and compare
 */
private fun <T> compareBySelectorArray(o1: T, o2: T, selectors: Array<out T.() -> Comparable<*>?>): Int {
    for (selector in selectors) {
        val r = compareBySelector(o1, o2, selector)
        // The first non-zero result decides, and later selectors are not evaluated.
        if (r != 0) return r
    }
    return 0
}


/**
 * Function to apply the selector to each object and compare
 */
private fun <T> compareBySelector(o1: T, o2: T, selector: T.() -> Comparable<*>?): Int {
    // Each selector runs once per object on every comparison, so it should be cheap and free of
    // side effects.
    val v1 = selector(o1)
    val v2 = selector(o2)
    
    return compareValues(v1, v2)
}

/**
 * Function to apply comparator to each object and compare
 */
private fun <T, K> compareWithComparator(o1: T, o2: T, comparator: Comparator<in K>, selector: T.() -> K): Int {
    val v1 = selector(o1)
    val v2 = selector(o2)
    return comparator.compare(v1, v2)
}



/**
 * Compares two nullable values, ordering null before any other value.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // An identity check comes first, so the same object or two nulls give 0 without calling
    // compareTo. compareValues(null, 5) is -1.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    // Comparing values of unrelated types, such as a String with an Int, throws ClassCastException
    // here.
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}


/**
 * Returns a comparator for a type [T] that compares values using the given selectors.
 * First value is extracted with first selector and compared to
 * the second value extracted with the same selector.
 * If these values are equal, the second selector is computed, and so on.
 */
fun <T> compareBy(vararg selectors: T.() -> Comparable<*>?): Comparator<T> {
    // An empty selector list fails when the comparator is created, not later when it compares.
    require(selectors.isNotEmpty())
    return Comparator { a, b -> compareBySelectorArray(a, b, selectors) }
}

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

/**
 * Returns a comparator that compares [Comparable] objects in reverse natural order.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> reverseOrder(): Comparator<T> = ReverseOrderComparator as Comparator<T>

/**
 * Returns a comparator that compares [Comparable] objects in natural order with null values last.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> nullsLastNatural(): Comparator<T> = nullsLast(naturalOrder<T>())

/**
 * Returns a comparator that compares [Comparable] objects in natural order with null values first.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> nullsFirstNatural(): Comparator<T> = nullsFirst(naturalOrder<T>())

/**
 * Returns a comparator that imposes the reverse ordering of the given comparator.
 */
@Suppress("UNCHECKED_CAST")
fun <T> reversed(comparator: Comparator<T>): Comparator<T> = when (comparator) {
    is ComparatorWrapper<T> -> comparator.unwrap()
    // Reversing either shared singleton returns the other singleton instead of wrapping it.
    ReverseOrderComparator -> NaturalOrderComparator as Comparator<T>
    NaturalOrderComparator -> ReverseOrderComparator as Comparator<T>
    else -> ComparatorWrapper<T>(comparator)
}

/**
 * Returns a lexicographic-order comparator with another comparator.
 * 
 * The returned comparator compares values using this comparator first, 
 * and if further comparison is needed compares using the other comparator.
 */
infix fun <T> Comparator<T>.thenComparator(comparator: Comparator<in T>): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    // The second comparator is consulted only on a tie.
    if (compare == 0) comparator.compare(a, b) else compare
    
}

/**
 * Returns a comparator that compares using this comparator first and, on a tie,
 * using the other comparator in reverse order.
 */
infix fun <T> Comparator<T>.thenComparatorDescending(comparator: Comparator<in T>): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    // On a tie the arguments are swapped, giving descending order.
    if (compare == 0) comparator.compare(b, a) else compare
}

/**
 * Returns a lexicographic-order comparator that falls back to the selector's values in descending order.
 */
inline infix fun <T> Comparator<T>.thenByDescending(crossinline selector: T.() -> Comparable<*>?): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    // Swapping the arguments sorts descending, which also puts null selector values last.
    if (compare == 0) compareValues(b.selector(), a.selector()) else compare
}

/**
 * Returns a comparator ordering by the selector's value, ascending or descending.
 */
inline fun <T> comparingBy(noinline selector: T.() -> Comparable<*>?): Comparator<T> = AscendingSelectorComparator(selector)
inline fun <T> comparingByDescending(noinline selector: T.() -> Comparable<*>?): Comparator<T> = DescendingSelectorComparator(selector)
inline fun <T> Comparator<T>.thenComparingBy(crossinline selector: T.() -> Comparable<*>?): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    // Ascending order, so null selector values come first.
    if (compare == 0) compareValues(a.selector(), b.selector()) else compare
}

inline fun <T, K> Comparator<T>.thenComparingBy(comparator: Comparator<in K>, crossinline selector: T.() -> K): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    if (compare == 0) comparator.compare(selector(a), selector(b)) else compare
}

inline fun <T, K> comparingBy(otherComparator : Comparator<in K>, crossinline selector: T.() -> K): Comparator<T> = Comparator { a, b ->
    otherComparator.compare(selector(a), selector(b)) 
}

inline fun <T, K> comparingByDescending(otherComparator: Comparator<in K>, crossinline selector: T.() -> K): Comparator<T> = Comparator { a, b ->
    otherComparator.compare(selector(b), selector(a))
}

/**
 * Lexicographic comparator that falls back to the given comparison function
 */
inline fun <T> Comparator<T>.thenComparingByFunction(crossinline compare: T.(T) -> Int): Comparator<T> {
    return Comparator { a, b ->
        val result = this.compare(a, b)
        // A non-zero result is returned without calling the fallback function.
        if (result != 0) return@Comparator result
        
        // Apply the function in the same order specified in arguments
        a.compare(b)
    }
}
    
/**
 * Lexicographic comparator that falls back to the comparator on the selected values in descending order
 */
inline fun <T, K> Comparator<T>.thenComparingByDescendingWithParams(comparator: Comparator<in K>, crossinline selector: T.() -> K): Comparator<T> = Comparator { a, b ->
    val compare = compare(a, b)
    // The swapped arguments give descending order on ties.
    if (compare == 0) comparator.compare(selector(b), selector(a)) else compare
}

/**
 * Returns a comparator like the given one but with nulls ordered first
 */
fun <T> nullsFirst(comparator: Comparator<in T>): Comparator<T> = Comparator { a, b ->
    if (a === b) return@Comparator 0
    // Both null is caught by the identity check, so the wrapped comparator never receives null.
    if (a == null) return@Comparator -1
    if (b == null) return@Comparator 1
    return@Comparator comparator.compare(a, b)
}

/**
 * Returns a comparator like the given one but with nulls ordered last
 */
fun <T> nullsLast(comparator: Comparator<in T>): Comparator<T> = Comparator { a, b ->
    if (a === b) return@Comparator 0
    // Nulls sort after every non-null value.
    if (a == null) return@Comparator 1
    if (b == null) return@Comparator -1
    return@Comparator comparator.compare(a, b)
}
