/*
 * Exposes the save screen's views as typed fields, looked up by id on the root: the photo, the
 * save button and five text fields. The layout declares no variables and observes nothing. So
 * setVariable refuses every id, and a rebind only clears the dirty flag. Filling and reading the
 * views is left to the code that holds the binding.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding for layout/cc_fragment_save (root tag layout/cc_fragment_save_0). */
public class FragmentSaveBinding extends ViewDataBinding {
  public final ImageView photoView;
  public final Button saveButton;
  public final EditText currencyField;
  public final EditText countryField;
  public final EditText amountField;
  public final EditText notesField;
  public final EditText dateField;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public FragmentSaveBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so onFieldChange is never reached with a registration.
    super(bindingComponent, root, 0);
    photoView = root.findViewById(R.id.photo_view);
    saveButton = root.findViewById(R.id.save_button);
    currencyField = root.findViewById(R.id.currency_field);
    countryField = root.findViewById(R.id.country_field);
    amountField = root.findViewById(R.id.amount_field);
    notesField = root.findViewById(R.id.notes_field);
    dateField = root.findViewById(R.id.date_field);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, though that rebind writes nothing to the
    // views.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, including ids that other layouts declare.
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
