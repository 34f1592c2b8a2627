/*
 * Binds a list item layout that has no variables. The constructor resolves eleven slots: the root
 * plus ten views looked up by id. The rebind cycle only tracks whether a pass is pending:
 * invalidateAll sets flag 0x1 and requests a rebind, and executeBindings clears the flags without
 * touching any view, so hasPendingBindings turns false after each pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

public class ListItemBindingImpl extends ListItemBinding {
  /**
   * Each id gets its own slot from 1 to 10, and the constructor reads the same indexes; for
   * example, the item_title id in slot 8 becomes the title field. An index changed here must match
   * the cast list below.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.thumbnail, 2);
    sViewsWithIds.put(R.id.badge, 3);
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.subtitle, 5);
    sViewsWithIds.put(R.id.caption, 6);
    sViewsWithIds.put(R.id.footer, 7);
    sViewsWithIds.put(R.id.item_title, 8);
    sViewsWithIds.put(R.id.list, 9);
    sViewsWithIds.put(R.id.secondaryList, 10);
  }

  private final LinearLayout content;

  private long mDirtyFlags = -1L;

  public ListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: index 0 is the root LinearLayout, and indexes 1 to 10 are the views registered
    // above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private ListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[9]
            , (RecyclerView) bindings[10]
            , (ImageView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
    this.content = (LinearLayout) bindings[0];
    this.content.setTag(null);
    setRootTag(root);
    // Resets the all-ones starting flags to 0x1, so a pass stays pending until executeBindings
    // runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * The layout has no variables, so every id is rejected.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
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
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
