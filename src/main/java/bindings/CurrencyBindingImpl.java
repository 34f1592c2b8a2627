/*
 * Shows one Currency in a row. setCurrency stores it and sets bit 0x1, and markDirty sets 0x2.
 * executeBindings, run after a rebind request, pushes the currency's image, code and name into the
 * three views whenever either bit is present. Nothing is observed, so onFieldChange always returns
 * false.
 */
package bindings;

import adapters.CurrencyImageAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency;

import resources.BR;

public class CurrencyBindingImpl extends CurrencyBinding {

  /**
   * No view is looked up by id; all four slots of the array are filled from the layout's tagged
   * views.
   */
  private static final SparseIntArray VIEWS_WITH_IDS = null;

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public CurrencyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEWS_WITH_IDS));
  }

  private CurrencyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0 because the currency is a plain object, not an observable; slots 1, 2
    // and 3 are the image, code and name views, and slot 0 is the root row.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.dirtyFlags = -1L;
    this.flagImage.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.codeText.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    // 0x2 replaces the -1 start value and matches mask 0x3, so the first pass fills all three
    // views.
    markDirty();
  }

  @Override
  public void setCurrency(Currency currency) {
    this.currency = currency;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.currency);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.currency != variableId) {
      return false;
    }
    setCurrency((Currency) variable);
    return true;
  }

  public void markDirty() {
    synchronized(this) {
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
    Currency currencyVal = this.currency;
    String currencyCode = null;
    String currencyName = null;
    // Example: setCurrency(null) sets 0x1, passes the mask and leaves code and name null, so both
    // texts are cleared and the image adapter receives null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (currencyVal != null) {
        currencyCode = currencyVal.getCode();
        currencyName = currencyVal.getName();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      CurrencyImageAdapter.setCurrencyImage(this.flagImage, currencyVal);
      TextViewBindingAdapter.setText(this.codeText, currencyCode);
      TextViewBindingAdapter.setText(this.nameText, currencyName);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
