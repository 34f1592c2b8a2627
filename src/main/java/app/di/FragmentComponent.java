package app.di;

import com.valdetec.coinscanneridentifierapp24.currencyconverter.view.CuConvertFragment;

/**
 * Injector of the converter screen, which the fragment component of the Hilt chain implements.
 */
public interface FragmentComponent {
    void inject(CuConvertFragment fragment);
}
