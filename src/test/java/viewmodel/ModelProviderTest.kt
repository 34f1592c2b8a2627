/*
 * Registers one initializer, builds a provider over a fresh store with a Greeting extra, and
 * checks three things: each key yields one cached model, its initializer saw the creation key and
 * the extras, and registering a class twice or asking for an unregistered one throws.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.viewmodel.ViewModelFactories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ModelProviderTest {
    class Named(val key: String, val greeting: Any?) : ViewModel()
    class Unregistered : ViewModel()
    object Greeting : Extras.Key

    @Test
    fun createsEachModelOnceFromItsInitializerWithTheExtras() {
        val builder = InitializerBuilder()
        builder.addInitializer(Named::class) { Named(it.get(ViewModelFactories.CreationKey.instance) as String, it.get(Greeting)) }
        assertThrows(IllegalArgumentException::class.java) { builder.addInitializer(Named::class) { Named("", null) } }
        val provider = ModelProvider(ViewModelStore(), builder.build(), MutableExtras().apply { set(Greeting, "hello") })

        val model = provider.getModel(Named::class)
        // Without an explicit key, the provider uses the androidx default-key prefix followed by
        // the class's qualified name.
        assertEquals("androidx.lifecycle.ViewModelProvider.DefaultKey:viewmodel.ModelProviderTest.Named", model.key)
        assertEquals("hello", model.greeting)
        assertSame(model, provider.getModel(Named::class))
        assertEquals("other", provider.getModel(Named::class, "other").key)
        assertThrows(IllegalArgumentException::class.java) { provider.getModel(Unregistered::class) }
    }
}
