package identifierbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding for layout/ci_fragment_tips (root tag layout/ci_fragment_tips_0). */
public class CiFragmentTipsBinding extends ViewDataBinding {
  public final Button btnContinue;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiFragmentTipsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    btnContinue = root.findViewById(R.id.btn_continue);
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

  /** Inflates the tips layout on its own, e.g. as a dialog's content. */
  public static CiFragmentTipsBinding inflate(LayoutInflater inflater) {
    return new CiFragmentTipsBinding(null, inflater.inflate(R.layout.ci_fragment_tips, null, false));
  }
}
