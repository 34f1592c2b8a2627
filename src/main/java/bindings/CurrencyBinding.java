/*
 * Declares the image, code and name views of a single currency row and the Currency they show; a
 * subclass stores the currency and refreshes the views.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency;

public abstract class CurrencyBinding extends ViewDataBinding {

  public final ImageView flagImage;

  /**
   * Null until setCurrency runs; getCurrency returns whatever was last set, including null.
   */
  protected Currency currency;

  protected CurrencyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView flagImage, TextView codeText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flagImage = flagImage;
    this.codeText = codeText;
    this.nameText = nameText;
  }

  public abstract void setCurrency(Currency currency);

  public Currency getCurrency() {
    return currency;
  }

  public final TextView codeText;

  public final TextView nameText;
}
