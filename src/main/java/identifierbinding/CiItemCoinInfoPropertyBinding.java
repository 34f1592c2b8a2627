/*
 * Binds one coin property row: a stored CoinInfoProperty supplies the texts of the key and value
 * views. setItem, or setVariable with the item id, stores the item, marks the binding dirty and
 * asks for a rebind. executeBindings then clears the flag and copies the texts, and
 * hasPendingBindings reports the flag.
 */
package identifierbinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoProperty;
import resources.BR;

/** Binding for layout/ci_item_coin_info_property (root tag layout/ci_item_coin_info_property_0). */
public class CiItemCoinInfoPropertyBinding extends ViewDataBinding {
  public final TextView tvKey;
  public final TextView tvValue;
  private CoinInfoProperty item;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiItemCoinInfoPropertyBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 means no observable fields are watched, which is why onFieldChange has nothing to
    // react to.
    super(bindingComponent, root, 0);
    tvKey = root.findViewById(R.id.tv_key);
    tvValue = root.findViewById(R.id.tv_value);
    setRootTag(root);
    // Marking the new binding dirty makes its first executeBindings pass fill the texts.
    invalidateAll();
  }

  public void setItem(CoinInfoProperty item) {
    this.item = item;
    dirty = true;
    requestRebind();
  }

  public CoinInfoProperty getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item == variableId) {
      setItem((CoinInfoProperty) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null item leaves both views with whatever text they already had.
    if (item != null) {
      tvKey.setText(item.getKey());
      tvValue.setText(item.getValue());
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }
}
