/*
 * Exposes a CompositionLocal for LifecycleOwner. It reflectively loads the Compose UI platform
 * accessor and uses the local it returns, unless that accessor carries the Deprecated annotation
 * or any step fails. In those cases it falls back to a static local whose default throws.
 */
package app.compose.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwnerProvider {

    // Reuses the platform's LocalLifecycleOwner when it can be loaded reflectively.
    val defaultLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
        runCatching {
            // A null class loader throws here. runCatching catches that, along with a missing
            // class or method, and the fallback is used instead.
            val classLoader = LifecycleOwner::class.java.classLoader!!
            val getLocalLifecycleOwnerMethod =
                classLoader
                    .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                    .getMethod("getLocalLifecycleOwner")
            if (getLocalLifecycleOwnerMethod.annotations.any { it is Deprecated }) {
                // An accessor carrying this annotation is not used.
                null
            } else {
                // The safe cast yields null on a type mismatch, which also selects the fallback.
                getLocalLifecycleOwnerMethod.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
            }
        }.getOrNull()
            ?: staticCompositionLocalOf {
                // Reading the fallback local with no provider in scope throws
                // IllegalStateException.
                error("CompositionLocal LocalLifecycleOwner not present")
            }
}
