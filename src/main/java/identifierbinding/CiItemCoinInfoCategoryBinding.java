/*
 * Binds one coin info category row. The title and icon come from the CoinInfoCategory set through
 * setItem, or setVariable with BR.item, and each set requests a rebind. The properties container
 * is only exposed as a field; this binding adds nothing to it. Views are found by id in the
 * constructor.
 */
package identifierbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoCategory;
import resources.BR;

/** Binding for layout/ci_item_coin_info_category (root tag layout/ci_item_coin_info_category_0). */
public class CiItemCoinInfoCategoryBinding extends ViewDataBinding {
  public final ImageView imgIcon;
  public final TextView tvTitle;
  public final LinearLayout properties;
  private CoinInfoCategory item;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiItemCoinInfoCategoryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgIcon = root.findViewById(R.id.img_icon);
    tvTitle = root.findViewById(R.id.tv_title);
    properties = root.findViewById(R.id.properties);
    setRootTag(root);
    invalidateAll();
  }

  public void setItem(CoinInfoCategory item) {
    this.item = item;
    dirty = true;
    requestRebind();
  }

  public CoinInfoCategory getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other variable id returns false, so the caller knows the layout declares no such
    // variable.
    if (BR.item == variableId) {
      setItem((CoinInfoCategory) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null item leaves the title and icon as they were, so a row keeps the previous category's
    // content until a non-null item arrives.
    if (item != null) {
      tvTitle.setText(item.getTitle());
      imgIcon.setImageResource(item.getIconResId());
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
