package homeinjection;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.home.HomeFragmentCi;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injects the HomeFragmentCi members; the fragment component (di.HiltComponents) implements it.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface HomeFragmentCiInjector {
  void injectHomeFragmentCi(HomeFragmentCi homeFragmentCi);
}
