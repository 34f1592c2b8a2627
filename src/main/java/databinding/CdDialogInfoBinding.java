/*
 * Binds the info dialog layout. mapBindings finds the dismiss button by id and the root by tag,
 * and the constructor clears the root's tag before storing the binding on it. The layout has no
 * variables, so a rebind only resets the dirty flags. inflate builds the binding through
 * DataBindingUtil without a parent.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding of cd_dialog_info: the button that closes the detector's info dialog. */
public class CdDialogInfoBinding extends ViewDataBinding {

  /**
   * Maps the button's view id to slot 1 of the bindings array; slot 0 is the root.
   */
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.dismissButton, 1);
  }

  public final Button dismissButton;

  private long dirtyFlags;

  public CdDialogInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root and the button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEWS_WITH_IDS));
  }

  private CdDialogInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    dismissButton = (Button) bindings[1];
    ((View) bindings[0]).setTag(null);
    // Runs after the layout tag is cleared, so the root's tag now holds this binding instead.
    setRootTag(root);
    invalidateAll();
  }

  public static CdDialogInfoBinding inflate(LayoutInflater inflater) {
    // No parent and attachToParent false, so the returned root is not attached to any view.
    return DataBindingUtil.inflate(inflater, R.layout.cd_dialog_info, null, false);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the only dirty bit. It is set under the lock so hasPendingBindings and
      // executeBindings read a consistent value.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
