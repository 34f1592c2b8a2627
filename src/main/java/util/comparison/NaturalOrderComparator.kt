/*
 * Stateless comparator that calls a.compareTo(b); reversed() returns the ReverseOrderComparator
 * singleton instead of a wrapper.
 */
package util.comparison

import java.util.Comparator

internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
