/*
 * Holds the home layout's three buttons, looked up by id on the root. The layout declares no
 * variables and observes nothing, so a rebind only clears the dirty flag.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding for layout/cc_fragment_home (root tag layout/cc_fragment_home_0). */
public class CcFragmentHomeBinding extends ViewDataBinding {
  public final Button scanButton;
  public final Button secondaryButton;
  public final Button tertiaryButton;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CcFragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so nothing is observed.
    super(bindingComponent, root, 0);
    scanButton = root.findViewById(R.id.scan_button);
    secondaryButton = root.findViewById(R.id.secondary_button);
    tertiaryButton = root.findViewById(R.id.tertiary_button);
    // Stores this binding on the root view, where DataBindingUtil.getBinding can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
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
