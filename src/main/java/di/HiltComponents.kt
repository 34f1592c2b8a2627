package di

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.collection.ui.CollectionViewModel
import app.prefs.SharedPrefManager
import coinhistory.viewmodel.CoinHistoryViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/*
 * The Hilt component chain, written out by hand in the shape Hilt's generator gives it:
 * application (SingletonC) -> activity (ActivityC) -> fragment (FragmentC), and a ViewModelC per
 * Hilt view model. Hilt's own managers and view-model factories find them through the entry points
 * they implement.
 */

/** Application-wide singletons; one per [core.BaseApplication]. */
class SingletonC(val application: Application) :
    SingletonComponent,
    GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    val coinDatabase by lazy { DatabaseModule.provideDatabase(application) }
    val ccCoinRepository by lazy { DatabaseModule.provideRepository(DatabaseModule.provideDao(coinDatabase)) }
    val ciAppDatabase by lazy { CoinInfoHistoryModule.provideDatabase(application) }
    val coinInfoHistoryRepository by lazy {
        CoinInfoHistoryModule.provideRepository(CoinInfoHistoryModule.provideDao(ciAppDatabase))
    }
    val sharedPrefManager by lazy { SharedPrefManager(application) }

    /**
     * The @HiltViewModel map: each view model a screen takes through Hilt, built with its
     * dependencies. A module adds its view model with one more entry here (view models without
     * dependencies, like the scan view model, come from the default factory).
     */
    fun viewModels(savedStateHandle: SavedStateHandle): Map<Class<*>, Provider<ViewModel>> = mapOf(
        CollectionViewModel::class.java to Provider { CollectionViewModel(ccCoinRepository) },
        CoinHistoryViewModel::class.java to Provider { CoinHistoryViewModel(coinInfoHistoryRepository) },
        CekMainViewModel::class.java to Provider { CekMainViewModel.create(application) },
    )

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}

/** Builds a [ViewModelC] for each view model HiltViewModelFactory creates. */
class ViewModelCBuilder(private val singleton: SingletonC) : ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { savedStateHandle = handle }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    override fun build(): ViewModelComponent = ViewModelC(singleton, savedStateHandle!!)
}

class ViewModelC(private val singleton: SingletonC, private val savedStateHandle: SavedStateHandle) :
    ViewModelComponent,
    GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = singleton.viewModels(savedStateHandle)

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
