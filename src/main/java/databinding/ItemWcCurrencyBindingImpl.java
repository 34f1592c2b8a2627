/*
 * Fills one world currencies row from a WcCurrency. setCurrency, or setVariable with BR.currency,
 * stores the value, sets dirty bit 0x1 and requests a rebind; invalidateAll does the same with bit
 * 0x2. executeBindings takes and clears the bits under the lock. It then writes the country,
 * currency name and symbol into the three text views that mapBindings found by binding tag among
 * its four slots.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency;

import resources.BR;

public class ItemWcCurrencyBindingImpl extends ItemWcCurrencyBinding {

  /** Slot 0 is the root, 1 to 3 the country, currency and symbol texts (by binding tag). */
  private final TextView countryText;

  private final TextView currencyText;

  private final TextView symbolText;

  private long dirtyFlags;

  public ItemWcCurrencyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
  }

  private ItemWcCurrencyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.countryText = (TextView) bindings[1];
    this.currencyText = (TextView) bindings[2];
    this.symbolText = (TextView) bindings[3];
    ((View) bindings[0]).setTag(null);
    this.countryText.setTag(null);
    this.currencyText.setTag(null);
    this.symbolText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setCurrency(WcCurrency currency) {
    this.currency = currency;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Property-change callbacks registered on the binding hear of the new currency before the
    // views are rebound.
    notifyPropertyChanged(BR.currency);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.currency != variableId) {
      return false;
    }
    setCurrency((WcCurrency) variable);
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than or-ing drops bit 0x1, which changes nothing, because executeBindings
      // treats both bits alike.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Either bit rewrites all three texts. For example, flags 0x1 after setCurrency give 0x1 & 0x3
    // = 0x1, which is not zero. A null currency sets all three texts to null.
    if ((dirtyFlags & 0x3L) != 0) {
      WcCurrency currencyVal = this.currency;
      TextViewBindingAdapter.setText(this.countryText, currencyVal == null ? null : currencyVal.getCountry());
      TextViewBindingAdapter.setText(this.currencyText, currencyVal == null ? null : currencyVal.getCurrency());
      TextViewBindingAdapter.setText(this.symbolText, currencyVal == null ? null : currencyVal.getSymbol());
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
