package com.valdetec.coinscanneridentifierapp24.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import di.ActivityC
import di.SingletonC

/**
 * The Hilt activity base: its component (di.ActivityC) serves the Hilt fragments and gives
 * viewModels()/activityViewModels() the Hilt view-model factory.
 */
abstract class InjectableActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val component by lazy {
        ActivityC(this, (application as GeneratedComponentManager<*>).generatedComponent() as SingletonC)
    }

    override fun generatedComponent(): Any = component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
