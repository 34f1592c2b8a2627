/*
 * Shows an IconTextItem's icon and title resource ids in a row layout. setItem and invalidateAll
 * set bits in mDirtyFlags under the lock and request a rebind. executeBindings later swaps the
 * flags to zero. If bit 0x1 or 0x2 was set, it reads the item and pushes both ids to the icon and
 * label views.
 */
package app.ui.binding;

import app.model.IconTextItem;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import resources.BR;

public class IconTextBindingImpl extends IconTextBinding {
  /**
   * Only slot 3 is located by id, through trailing_icon, and it becomes the badge field; slot 0 is
   * the LinearLayout root, and slots 1 and 2 are the icon and label.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.trailing_icon, 3);
  }

  private final LinearLayout content;

  // 0x1: item changed, 0x2: everything invalidated
  private long mDirtyFlags = -1L;

  public IconTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private IconTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
    // Clears the mapping tags on the icon, root and label, tags the root with this binding, and
    // schedules a first full pass through flag 0x2.
    this.icon.setTag(null);
    this.content = (LinearLayout) bindings[0];
    this.content.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(IconTextItem item) {
    // The item is stored before the flag is raised under the lock, so the rebind that follows
    // reads the new item.
    this.item = item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the item variable id is accepted; a value of another type fails the cast, and an
    // unknown id returns false.
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((IconTextItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags atomically, so changes made while the views are being updated
    // stay pending for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    IconTextItem item = this.item;
    // With a null item, both ids remain 0 and are still applied to the views below.
    int itemIconResGetValue = 0;
    int itemTitleGetValueTextResId2 = 0;

    // Either the item-changed bit 0x1 or the invalidate-all bit 0x2 leads to the same full read of
    // the item.
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
            // read item.title
            itemTitleGetValueTextResId2 = item.getTitleRes();
            // read item.icon
            itemIconResGetValue = item.getIconRes();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        this.icon.setImageResource(itemIconResGetValue);
        this.label.setText(itemTitleGetValueTextResId2);
    }
  }
}
