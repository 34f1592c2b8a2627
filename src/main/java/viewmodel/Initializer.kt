/*
 * Pairs a class with a function that builds its instance from Extras.
 */
package viewmodel

import kotlin.reflect.KClass

public class Initializer(
    public val clazz: KClass<*>,
    public val initializer: (Extras) -> Any,
)
