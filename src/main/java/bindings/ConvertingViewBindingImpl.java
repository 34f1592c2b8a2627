/*
 * Binding for a layout with no variables. One dirty flag is set on construction and by
 * invalidateAll, and each binding pass only clears it. setVariable rejects every variable and
 * field changes are ignored, so hasPendingBindings is true only until the next pass.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ConvertingViewBindingImpl extends LoadingBinding {

  private long dirtyFlags;

  public ConvertingViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so a pass only clears the pending flag.
      dirtyFlags = 0;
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
