/*
 * Binds the detector home layout to a magnetic field reading and two Boolean toggle flags. Each
 * setter stores its value and calls invalidateAll, which sets the single dirty bit and schedules a
 * rebind. executeBindings then writes every value, so any one change redraws the gauge, the three
 * axis texts and both switches. setVariable routes the three BR ids to those setters. The dirty
 * flag is guarded by the binding's own lock, while the variables are plain fields.
 */
package databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.feedback.MagneticFieldSensor;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.coindetector.util.ArcProgressBar;
import resources.BR;

/**
 * Binding of cd_fragment_home: the reading goes to the gauge and the x, y, z texts, the toggle
 * flags to the two switches.
 */
public class CdHomeBinding extends ViewDataBinding {

  /** Slot 7 is the status text, found by id; slots 1-6 are tagged binding_1..binding_6. */
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    // The status text is only looked up and exposed; executeBindings never writes to it.
    VIEWS_WITH_IDS.put(R.id.statusText, 7);
  }

  public final ArcProgressBar arcProgressBar;
  public final SwitchCompat firstToggle;
  public final SwitchCompat secondToggle;
  public final TextView statusText;
  public final TextView xText;
  public final TextView yText;
  public final TextView zText;

  private MagneticFieldSensor.MagneticField magneticField;
  private Boolean firstToggleOn;
  private Boolean secondToggleOn;
  private long dirtyFlags;

  public CdHomeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEWS_WITH_IDS));
  }

  private CdHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root, and slots 1 to 6 are the bound views in the order assigned here.
    arcProgressBar = (ArcProgressBar) bindings[1];
    xText = (TextView) bindings[2];
    yText = (TextView) bindings[3];
    zText = (TextView) bindings[4];
    firstToggle = (SwitchCompat) bindings[5];
    secondToggle = (SwitchCompat) bindings[6];
    statusText = (TextView) bindings[7];
    // Clears the tags of slots 0 to 6 once they are mapped; the status text in slot 7 is skipped.
    for (int i = 0; i < 7; i++) {
      ((View) bindings[i]).setTag(null);
    }
    setRootTag(root);
    // Forces a first bind, so the views show zeros and unchecked switches before any variable is
    // set.
    invalidateAll();
  }

  public MagneticFieldSensor.MagneticField getMagneticField() {
    return magneticField;
  }

  public void setMagneticField(MagneticFieldSensor.MagneticField magneticField) {
    this.magneticField = magneticField;
    // Every setter marks everything dirty, because there is one bit rather than one per variable.
    invalidateAll();
  }

  public Boolean getFirstToggleOn() {
    return firstToggleOn;
  }

  public void setFirstToggleOn(Boolean firstToggleOn) {
    this.firstToggleOn = firstToggleOn;
    invalidateAll();
  }

  public Boolean getSecondToggleOn() {
    return secondToggleOn;
  }

  public void setSecondToggleOn(Boolean secondToggleOn) {
    this.secondToggleOn = secondToggleOn;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The casts are unchecked, so a wrong value type for a known id throws ClassCastException.
    if (variableId == BR.magneticField) {
      setMagneticField((MagneticFieldSensor.MagneticField) variable);
    } else if (variableId == BR.firstToggleOn) {
      setFirstToggleOn((Boolean) variable);
    } else if (variableId == BR.secondToggleOn) {
      setSecondToggleOn((Boolean) variable);
    } else {
      // Unknown ids return false without changing any state.
      return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // No fields are observed, so changes arrive only through the setters.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    // With no reading yet, every value shows as 0.
    MagneticFieldSensor.MagneticField field = magneticField;
    // Each axis text comes from a format string resource. With no reading, for example, cd_axis_x
    // is filled with 0.
    Context context = getRoot().getContext();
    arcProgressBar.setProgress(field == null ? 0 : field.getMagnitude());
    xText.setText(context.getString(R.string.cd_axis_x, field == null ? 0 : field.getX()));
    yText.setText(context.getString(R.string.cd_axis_y, field == null ? 0 : field.getY()));
    zText.setText(context.getString(R.string.cd_axis_z, field == null ? 0 : field.getZ()));
    // safeUnbox turns null into false, so an unset flag leaves the switch unchecked.
    firstToggle.setChecked(safeUnbox(firstToggleOn));
    secondToggle.setChecked(safeUnbox(secondToggleOn));
  }
}
