/*
 * Binds one row of the coin collection list to a CcCoin. The constructor looks up the views by id,
 * setCoin stores the coin and requests a rebind, and executeBindings writes the title and photo.
 * The edit and delete buttons are only exposed as fields; this binding sets nothing on them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin;
import resources.BR;


/** Binding for layout/cc_item_coin (root tag layout/cc_item_coin_0). */
public class ItemCoinBinding extends ViewDataBinding {
  public final ImageView photoView;
  public final TextView titleView;
  public final Button editButton;
  public final Button deleteButton;
  private CcCoin coin;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public ItemCoinBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    photoView = root.findViewById(R.id.photo_view);
    titleView = root.findViewById(R.id.title_view);
    editButton = root.findViewById(R.id.edit_button);
    deleteButton = root.findViewById(R.id.delete_button);
    setRootTag(root);
    invalidateAll();
  }

  public void setCoin(CcCoin coin) {
    this.coin = coin;
    dirty = true;
    requestRebind();
  }

  public CcCoin getCoin() {
    return coin;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.coin == variableId) {
      setCoin((CcCoin) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null coin leaves the title and photo showing whatever they held before.
    if (coin != null) {
      // The title joins amount, currency and country; for example, amount 2, currency EUR and
      // country France give "2 EUR · France".
      titleView.setText(coin.getAmount() + " " + coin.getCurrency() + " · " + coin.getCountry());
      photoView.setImageURI(coin.getImageUri());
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
