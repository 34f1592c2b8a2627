/*
 * Binds the coin identifier home screen. The constructor looks up the camera, gallery, history and
 * settings buttons by id and exposes them as public fields. The layout has no variables, so
 * setVariable refuses every id, and executeBindings only clears the dirty flag that invalidateAll
 * set.
 */
package identifierbinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding for layout/ci_fragment_home (root tag layout/ci_fragment_home_0). */
public class CiFragmentHomeBinding extends ViewDataBinding {
  public final Button btnCamera;
  public final Button btnGallery;
  public final Button btnHistory;
  public final Button btnSettings;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiFragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // A field stays null if the inflated layout has no view with that id.
    btnCamera = root.findViewById(R.id.btn_camera);
    btnGallery = root.findViewById(R.id.btn_gallery);
    btnHistory = root.findViewById(R.id.btn_history);
    btnSettings = root.findViewById(R.id.btn_settings);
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
