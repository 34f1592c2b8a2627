/*
 * Binds a search layout made of a LinearLayout root, a SearchView and a RecyclerView, with no
 * variables and nothing observed. markDirty sets the single dirty bit and requests a rebind, and
 * executeBindings only clears it. The views are therefore located once and never rewritten by the
 * binding.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import resources.NavigationIds;

public class SearchResultsBindingImpl extends SearchResultsBinding {

  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    // Ids put the SearchView in slot 1 and the RecyclerView in slot 2 of the three-slot array,
    // with the root in slot 0; the base constructor takes the list first, so the casts below read
    // slot 2 before slot 1.
    VIEWS_WITH_IDS.put(NavigationIds.searchView, 1);
    VIEWS_WITH_IDS.put(NavigationIds.recyclerView, 2);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public SearchResultsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
  }

  private SearchResultsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        , (SearchView) bindings[1]
        );
    this.dirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  public void invalidateAll() {
    markDirty();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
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
