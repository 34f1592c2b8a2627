package historyinjection;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.history.HistroyFragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injects the HistroyFragment members; the fragment component (di.HiltComponents) implements it.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface HistroyFragmentInjector {
  void injectHistroyFragment(HistroyFragment histroyFragment);
}
