/*
 * Binds the analyze screen, which has no variables and no bound views. The constructor tags the
 * root and marks the binding dirty, setVariable refuses every id, and executeBindings only clears
 * the dirty flag. The flag is a plain boolean, read and written without a lock.
 */
package identifierbinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding for layout/ci_fragment_analyze (root tag layout/ci_fragment_analyze_0). */
public class CiFragmentAnalyzeBinding extends ViewDataBinding {

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiFragmentAnalyzeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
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
