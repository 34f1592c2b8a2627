package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.valdetec.coinscanneridentifierapp24.R;


/** Binding for layout/cc_fragment_collection (root tag layout/cc_fragment_collection_0). */
public class FragmentCollectionBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final TextView emptyView;
  // resources.BR has no "empty" yet; its id here until it does.
  private static final int BR_EMPTY = 8;

  private Boolean empty;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public FragmentCollectionBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    recyclerView = root.findViewById(R.id.recycler_view);
    emptyView = root.findViewById(R.id.empty_view);
    setRootTag(root);
    invalidateAll();
  }

  public void setEmpty(Boolean empty) {
    this.empty = empty;
    dirty = true;
    requestRebind();
  }

  public Boolean getEmpty() {
    return empty;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR_EMPTY == variableId) {
      setEmpty((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    emptyView.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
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
