/*
 * Checks natural, reversed and multi-selector ordering.
 */
package util.comparison

import org.junit.Assert.assertEquals
import org.junit.Test

class ComparatorsTest {

    @Test
    fun sortsNaturallyReversedAndBySelectorsWithNullsFirst() {
        assertEquals(listOf("a", "b", "c"), listOf("c", "a", "b").sortedWith(naturalOrder()))
        assertEquals(listOf(3, 2, 1), listOf(2, 3, 1).sortedWith(naturalOrder<Int>().reversed()))

        val people = listOf("ann" to 30, "bob" to null, "al" to 30, "cy" to 25)
        val byAgeThenName = compareBy({ (it as Pair<*, *>).second as Int? }, { (it as Pair<*, *>).first as String })
        // A null age sorts first, then 25, and the two ages of 30 are ordered by name: bob, cy,
        // al, ann.
        assertEquals(listOf("bob", "cy", "al", "ann"), people.sortedWith(byAgeThenName).map { it.first })
    }
}
