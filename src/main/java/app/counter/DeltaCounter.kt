/*
 * Holds an integer count that can be read, increased by a delta, or overwritten.
 */
package app.counter

data class DeltaCounter(private var count: Int = 0) {
    fun getCount() = count

    fun add(number: Int) {
        count += number
    }

    fun setCount(number: Int) {
        count = number
    }
}
