/*
 * Comparator helpers. naturalOrder returns the shared NaturalOrderComparator cast to the wanted
 * type. compareBy checks its selectors in order and stops at the first one that tells the values
 * apart.
 */
package util.comparison

import java.util.Comparator

public fun <T : Comparable<*>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

public fun compareBy(vararg selectors: (Any?) -> Comparable<*>?): Comparator<Any?> {
    // Passing no selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b -> compareBySelectors(a, b, selectors) }
}


private fun compareBySelectors(a: Any?, b: Any?, selectors: Array<out (Any?) -> Comparable<*>?>): Int =
    compareBySelectorsChain(a, b, selectors)

/**
 * Nulls sort first: compareNullable(null, 5) is -1, (5, null) is 1, and the same reference,
 * including two nulls, gives 0.
 */
public fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

@Suppress("UNCHECKED_CAST")
private fun compareBySelectorsChain(
    a: Any?,
    b: Any?,
    selectors: Array<out (Any?) -> Comparable<*>?>
): Int {
    for (i in selectors.indices) {
        val result = compareNullable(selectors[i](a) as Comparable<Any?>?, selectors[i](b) as Comparable<Any?>?)
        if (result != 0) return result
    }
    return 0
}
