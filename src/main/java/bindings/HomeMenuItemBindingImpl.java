/*
 * Shows a HomeMenuItem in a menu row by setting the icon and title from its resource ids. The
 * constructor maps the inflated views into slots and hands the icon, arrow and title to
 * ItemBinding. setItem and invalidateAll set dirty bits and request a rebind; executeBindings
 * takes the bits and applies the item.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import home.HomeMenuItem;

import resources.BR;

public class HomeMenuItemBindingImpl extends ItemBinding {

  /**
   * Slot 0 is the root, 1 the icon and 2 the title (by binding tag), 3 the arrow (by ID).
   */
  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(com.valdetec.coinscanneridentifierapp24.R.id.arrowImage, 3);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public HomeMenuItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings gathers the views under root into a four-slot array, by binding tag and by the
    // ID table; the private constructor then casts each slot.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEWS_WITH_IDS));
  }

  private HomeMenuItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.iconImage.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(HomeMenuItem item) {
    this.item = item;
    synchronized(this) {
      // Bit 0x1 marks a new item and invalidateAll uses 0x2. executeBindings applies the item for
      // either bit.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.item != variableId) {
      return false;
    }
    setItem((HomeMenuItem) variable);
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The bits are read and cleared under the lock, so a setItem during this pass sets a bit
      // that the next pass still sees.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    HomeMenuItem itemVal = this.item;
    // A null item leaves the row as inflated.
    if ((dirtyFlags & 0x3L) != 0 && itemVal != null) {
      this.iconImage.setImageResource(itemVal.getIconRes());
      this.titleText.setText(itemVal.getTitleRes());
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
