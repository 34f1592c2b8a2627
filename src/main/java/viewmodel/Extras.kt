package viewmodel

public abstract class Extras {
    public interface Key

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

    public object EmptyExtras : Extras() {
        override fun get(key: Key): Any? {
            return null
        }
    }
}
