/*
 * Holds typed references to five views of one inflated layout, found once by id when the binding
 * is built. The layout declares no variables or observable fields, so the rebind cycle only sets
 * and clears a dirty flag and never writes to a view.
 */
package com.valdetec.coinscanneridentifierapp24.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding of ct_fragment_home: the toss buttons, the hand, the coin animation and the result text. */
public class FragmentCtHomeBinding extends ViewDataBinding {

  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so the
   * five views take slots 1 to 5.
   */
  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.btnPlay, 1);
    VIEWS_WITH_IDS.put(R.id.btnResume, 2);
    VIEWS_WITH_IDS.put(R.id.handImageV, 3);
    VIEWS_WITH_IDS.put(R.id.animationView, 4);
    VIEWS_WITH_IDS.put(R.id.resultText, 5);
  }

  public final Button btnPlay;
  public final Button btnResume;
  public final ImageView handImageV;
  public final LottieAnimationView animationView;
  public final TextView resultText;

  private long dirtyFlags;

  public FragmentCtHomeBinding(DataBindingComponent bindingComponent, View root) {
    // 6 is the array size: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEWS_WITH_IDS));
  }

  private FragmentCtHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 is the count of observed local fields, which matches onFieldChange never reporting a
    // change.
    super(bindingComponent, root, 0);
    btnPlay = (Button) bindings[1];
    btnResume = (Button) bindings[2];
    handImageV = (ImageView) bindings[3];
    animationView = (LottieAnimationView) bindings[4];
    resultText = (TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1 marks the single pending rebind; executeBindings resets it to 0, and hasPendingBindings
      // reports whether it is still set.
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
