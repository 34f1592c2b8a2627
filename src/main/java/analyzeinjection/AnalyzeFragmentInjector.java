package analyzeinjection;

import com.valdetec.coinscanneridentifierapp24.coinidentifier.view.analyze.AnalyzeFragment;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Injects the AnalyzeFragment members; the fragment component (di.HiltComponents) implements it.
 */
@EntryPoint
@InstallIn(FragmentComponent.class)
public interface AnalyzeFragmentInjector {
  void injectAnalyzeFragment(AnalyzeFragment analyzeFragment);
}
