package app.compose.lifecycle

import Ya.e_2
import androidx.lifecycle.LifecycleOwner
import b0.J0_2
import b0.y_2

object LocalLifecycleOwnerProvider {

    // Reuses the platform's LocalLifecycleOwner when it can be loaded reflectively.
    val defaultLifecycleOwner: J0_2<LifecycleOwner> =
        runCatching {
            val classLoader = LifecycleOwner::class.java.classLoader!!
            val getLocalLifecycleOwnerMethod =
                classLoader
                    .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                    .getMethod("getLocalLifecycleOwner")
            if (getLocalLifecycleOwnerMethod.annotations.any { it is e_2 }) {
                // An accessor carrying this annotation is not used.
                null
            } else {
                getLocalLifecycleOwnerMethod.invoke(null) as? J0_2<LifecycleOwner>
            }
        }.getOrNull()
            ?: y_2.f {
                error("CompositionLocal LocalLifecycleOwner not present")
            }
}
