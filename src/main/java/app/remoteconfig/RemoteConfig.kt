/*
 * Keeps a map of configuration values as one process-wide RemoteConfig. Builder.build puts an
 * empty map in place of null values, constructs the instance and stores it in the companion.
 * getInstance then returns it; before any build, getInstance logs a hint and returns null.
 */
package app.remoteconfig

import android.util.Log
import registry.ConfigRegistry

class RemoteConfig private constructor(val values: Map<*, *>, configClass: Class<*>?) {

    init {
        if (configClass != null) {
            ConfigRegistry.register(configClass)
            ConfigRegistry.get()
            // Construction with a config class always ends in a NullPointerException
            throw NullPointerException()
        }
    }

    class Builder(private var values: Map<*, *>?) {
        private var configClass: Class<*>? = null

        fun build() {
            if (values == null) {
                values = HashMap<Any?, Any?>()
            }
            // Each build replaces any instance stored before.
            storeInstance(RemoteConfig(values!!, configClass))
        }
    }

    companion object {
        private var instance: RemoteConfig? = null

        fun getInstance(): RemoteConfig? {
            if (instance == null) {
                Log.d("MYM_RemoteConfigHelper", "You should initialize RemoteConfigApp!")
            }
            return instance
        }

        private fun storeInstance(x: RemoteConfig): RemoteConfig? {
            instance = x
            return instance
        }
    }
}
