/*
 * Binds a layout whose only views are a FrameLayout root and a RecyclerView, with no variables and
 * no observed data. The dirty word only records whether a pass is pending. markDirty sets it and
 * executeBindings just clears it, so hasPendingBindings reports true until that pass runs.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import resources.NavigationIds;

public class RecyclerBindingImpl extends RecyclerBinding {

  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    // The RecyclerView is found by id into slot 1; the FrameLayout root sits in slot 0 of the
    // two-slot array.
    VIEWS_WITH_IDS.put(NavigationIds.recyclerView, 1);
  }

  private final FrameLayout container;

  private long dirtyFlags;

  public RecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEWS_WITH_IDS));
  }

  private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        );
    this.dirtyFlags = -1L;
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variable, so every id is rejected.
    return false;
  }

  public void markDirty() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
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
