package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency;

/**
 * Binding for one world currencies row: country, currency name and symbol.
 */
public abstract class ItemWcCurrencyBinding extends ViewDataBinding {

  protected WcCurrency currency;

  protected ItemWcCurrencyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCurrency(WcCurrency currency);
}
