/*
 * Supplies the per-activity and per-fragment Hilt components, which Hilt's managers reach through
 * the entry points these classes implement. ActivityC builds the view-model factory from the
 * singleton's view-model map and creates a FragmentC for each fragment through its builder.
 * FragmentC reuses that factory and fills the fields of the fragments it injects. Only
 * AnalyzeFragment receives a dependency; the other inject methods leave their fragment untouched.
 */
package di

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import analyzeinjection.AnalyzeFragmentInjector
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze.AnalyzeFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.history.HistroyFragment
import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home.HomeFragmentCi
import com.valdetec.coinscanneridentifierapp24.currencyconverter.view.CuConvertFragment
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import historyinjection.HistroyFragmentInjector
import homeinjection.HomeFragmentCiInjector

/** One per activity; hands out the fragment components and the activity's view-model factory. */
class ActivityC(val activity: Activity, val singleton: SingletonC) :
    ActivityComponent,
    GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /**
     * The map is built with a fresh SavedStateHandle only to read its keys, and each view-model
     * class is mapped to true. The providers are not called, so no view model is created here. A
     * new map is built on every call, including calls FragmentC forwards.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            singleton.viewModels(SavedStateHandle()).keys.associateWith { true },
            ViewModelCBuilder(singleton),
        )

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        private var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }

        // build throws a NullPointerException if fragment was not called first.
        override fun build(): FragmentComponent = FragmentC(fragment!!, this@ActivityC)
    }
}

/** One per Hilt fragment; runs the fragments' member injection. */
class FragmentC(val fragment: Fragment, val activityC: ActivityC) :
    FragmentComponent,
    GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    AnalyzeFragmentInjector,
    HistroyFragmentInjector,
    HomeFragmentCiInjector,
    app.di.FragmentComponent {

    override fun getHiltInternalFactoryFactory() = activityC.getHiltInternalFactoryFactory()

    override fun injectAnalyzeFragment(analyzeFragment: AnalyzeFragment) {
        // Reading sharedPrefManager creates the singleton's lazily built instance on first use, so
        // every analyze fragment gets that same instance.
        analyzeFragment.sharedPrefManager = activityC.singleton.sharedPrefManager
    }

    override fun injectHistroyFragment(histroyFragment: HistroyFragment) {}

    override fun injectHomeFragmentCi(homeFragmentCi: HomeFragmentCi) {}

    override fun inject(fragment: CuConvertFragment) {}
}

