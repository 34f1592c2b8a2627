/*
 * Shows or hides a container and a button together from one Boolean. setVisible and invalidateAll
 * mark mDirtyFlags and request a rebind. executeBindings takes and clears the flags under the
 * lock, unboxes visible, and applies VISIBLE or GONE to both views when bit 0x1 or 0x2 was set.
 * The other mapped views are exposed through the base class but are not updated here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.R;
import resources.BR;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;

public class VisibilityBindingImpl extends VisibilityBinding {
  /**
   * Five views are found by id into slots 3 to 7; slots 1 and 2 (the container and button) and
   * root slot 0 have no id entry and get their tags cleared in the constructor.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.image, 4);
    sViewsWithIds.put(R.id.animation, 5);
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(R.id.fragment_container, 7);
  }

  // 0x1: visible changed, 0x2: everything invalidated
  private long mDirtyFlags = -1L;

  public VisibilityBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots; the root LinearLayout at index 0 becomes the content field.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private VisibilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageButton) bindings[2]
            , (FragmentContainerView) bindings[7]
            , (ImageView) bindings[4]
            , (LottieAnimationView) bindings[5]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[6]
            , (MaterialToolbar) bindings[3]
            );
    this.container.setTag(null);
    this.button.setTag(null);
    this.content.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones starting value with 0x2, so the first pass applies visibility even
    // if setVisible is never called; visible is then null, so both views become GONE.
    invalidateAll();
  }

  @Override
  public void setVisible(Boolean visible) {
    // The value is stored outside the lock; only the flag bit is set under it before the rebind is
    // requested.
    this.visible = visible;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the visible variable id is accepted; a non-Boolean value fails the cast, and an unknown
    // id returns false.
    boolean variableSet = true;
    if (BR.visible == variableId) {
      setVisible((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshots and clears the flags in one locked step, so a setVisible call made during the rest
    // of this pass remains pending.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Boolean visible = this.visible;
    java.lang.Boolean visible1 = null;
    boolean visibleGetValue2 = false;
    int rootVisibility = 0;

    // Bits 0x1 and 0x2 both lead here; for example, a null visible unboxes to false and gives
    // GONE, while true gives VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {



          // read visible
          visible1 = visible;


          // read safeUnbox(visible)
          visibleGetValue2 = ViewDataBinding.safeUnbox(visible1);
        if((dirtyFlags & 0x3L) != 0) {
            if(visibleGetValue2) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // read visible ? View.VISIBLE : View.GONE
        rootVisibility = ((visibleGetValue2) ? (View.VISIBLE) : (View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // Both views receive the same computed value; the root content layout is left unchanged.
        this.container.setVisibility(rootVisibility);
        this.button.setVisibility(rootVisibility);
    }
  }
}
