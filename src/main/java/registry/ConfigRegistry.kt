package registry

/**
 * The config classes registered with the remote-config defaults.
 */
object ConfigRegistry {
    private val classes = LinkedHashSet<Class<*>>()

    fun register(configClass: Class<*>) {
        classes.add(configClass)
    }

    fun get(): Set<Class<*>> = classes
}
