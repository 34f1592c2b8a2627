/*
 * Mirror of NaturalOrderComparator: calls b.compareTo(a), and reversed() returns the natural-order
 * singleton.
 */
package util.comparison

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
