/*
 * Returns a class's qualified name, null for local or anonymous classes.
 */
package app.viewmodel

import kotlin.reflect.KClass

fun KClass<*>.getClassName(): String? {
    return qualifiedName
}
