/*
 * Extras whose entries can be changed, starting from a copy of another Extras' entries.
 */
package viewmodel

public class MutableExtras(
    initialExtras: Extras = Extras.EmptyExtras
) : Extras() {

    init {
        values.putAll(initialExtras.values)
    }

    override fun get(key: Key): Any? {
        return values[key]
    }

    public operator fun set(key: Key, value: Any?) {
        values[key] = value
    }
}
