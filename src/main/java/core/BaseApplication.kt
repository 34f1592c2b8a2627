package core

import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager
import di.SingletonC

/**
 * The Hilt application base: owns the application component (di.SingletonC) that every
 * activity, fragment and view model component hangs from.
 */
abstract class BaseApplication : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { SingletonC(this) }

    override fun generatedComponent(): Any = component
}
