package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

public abstract class Extras {
    public interface Key : CreationExtras.Key<Any?>

    /**
     * Internal so MutableExtras can copy another instance's entries directly; EmptyExtras never
     * writes to it.
     */
    internal val values: MutableMap<Key, Any?> = mutableMapOf()

    /**
     * Returns a value associated with the given key.
     * If there is no value for the given key, returns `null`.
     *
     * @param key a key
     * @return a value
     *
     * @see MutableExtras.set for associating a value with a key
     */
    public abstract fun get(key: Key): Any?

    /** The same entries as lifecycle's CreationExtras, which ViewModelProvider.Factory takes. */
    public fun toCreationExtras(): CreationExtras =
        MutableCreationExtras().apply { values.forEach { (key, value) -> set(key, value) } }

    public object EmptyExtras : Extras() {
        override fun get(key: Key): Any? {
            return null
        }
    }
}
