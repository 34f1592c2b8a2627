/*
 * Binds one history row: the stored CoinInfoHistory supplies the coin name, read through its DTO,
 * and the photo's image URI. Setting the item marks the binding dirty and requests a rebind, and
 * executeBindings clears the flag, then fills the name and the image. The itemView button is only
 * looked up here and gets no data.
 */
package identifierbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory;
import resources.BR;

/** Binding for layout/ci_item_history (root tag layout/ci_item_history_0). */
public class CiItemHistoryBinding extends ViewDataBinding {
  public final ImageView imgCoin;
  public final TextView tvCoinName;
  public final Button itemView;
  private CoinInfoHistory item;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiItemHistoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCoin = root.findViewById(R.id.img_coin);
    tvCoinName = root.findViewById(R.id.tv_coin_name);
    itemView = root.findViewById(R.id.item_view);
    setRootTag(root);
    invalidateAll();
  }

  public void setItem(CoinInfoHistory item) {
    this.item = item;
    dirty = true;
    requestRebind();
  }

  public CoinInfoHistory getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the item id is accepted, and any other id returns false so the caller knows nothing was
    // set; a value of another type makes the cast throw ClassCastException.
    if (BR.item == variableId) {
      setItem((CoinInfoHistory) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    if (item != null) {
      tvCoinName.setText(item.getCoinInfoDTO().getCoin_name());
      imgCoin.setImageURI(item.getImageUri());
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
