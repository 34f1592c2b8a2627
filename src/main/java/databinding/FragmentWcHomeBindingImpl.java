/*
 * Implements the world currencies binding with one dirty bit per cause: 0x1 for taskState, 0x2 for
 * currency and 0x4 for a full invalidate. Each setter ORs in its bit, notifies property listeners
 * and requests a rebind. executeBindings copies and clears the bits under the lock. It updates the
 * card's visibility only when taskState or a full invalidate is pending, and the three texts only
 * when currency or a full invalidate is pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valdetec.coinscanneridentifierapp24.R;
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency;

import resources.BR;
import state.TaskState;

public class FragmentWcHomeBindingImpl extends FragmentWcHomeBinding {

  /**
   * Slot 0 is the root, 1 the card, 2 to 4 the card's country, currency and symbol texts (by
   * binding tag); 5 to 8 are found by ID.
   */
  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.searchView, 5);
    VIEWS_WITH_IDS.put(R.id.recyclerView, 6);
    VIEWS_WITH_IDS.put(R.id.countryFlagImageV, 7);
    VIEWS_WITH_IDS.put(R.id.animationView, 8);
  }

  /**
   * The card and its texts are private, so only this class writes them.
   */
  private final LinearLayout card;

  private final TextView countryText;

  private final TextView currencyText;

  private final TextView symbolText;

  private long dirtyFlags;

  public FragmentWcHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root, the card, three texts, then the four views mapped by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEWS_WITH_IDS));
  }

  private FragmentWcHomeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The super call takes the id-mapped slots in a different order than they are numbered: flag
    // image 7, animation 8, list 6 and search 5.
    super(bindingComponent, root, 0
        , (ImageView) bindings[7]
        , (LottieAnimationView) bindings[8]
        , (RecyclerView) bindings[6]
        , (SearchView) bindings[5]
        );
    this.card = (LinearLayout) bindings[1];
    this.countryText = (TextView) bindings[2];
    this.currencyText = (TextView) bindings[3];
    this.symbolText = (TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    // Clears the tags of the tagged views; the id-mapped views in slots 5 to 8 are not touched.
    this.card.setTag(null);
    this.countryText.setTag(null);
    this.currencyText.setTag(null);
    this.symbolText.setTag(null);
    setRootTag(root);
    // Sets 0x4, so the first pass applies both groups. The card is hidden because a null taskState
    // is not RESULT, and the texts are empty.
    invalidateAll();
  }

  @Override
  public void setTaskState(TaskState taskState) {
    this.taskState = taskState;
    synchronized(this) {
      // Sets bit 0x1 only, so a change of state alone leaves the texts untouched.
      dirtyFlags |= 0x1L;
    }
    // Notifies property listeners only; the redraw comes from the rebind request.
    notifyPropertyChanged(BR.taskState);
    super.requestRebind();
  }

  @Override
  public void setCurrency(WcCurrency currency) {
    this.currency = currency;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.currency);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.taskState == variableId) {
      setTaskState((TaskState) variable);
    } else if (BR.currency == variableId) {
      setCurrency((WcCurrency) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, replacing any pending bits with 0x4. Both masks below include
      // 0x4, so no update is lost.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copies and zeroes under the lock, so a setter that runs during the redraw sets a bit for
      // the next pass instead of having it wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // For example, after setTaskState alone the flags are 0x1. 0x1 & 0x5 is non-zero, so the card
    // updates, while 0x1 & 0x6 is zero, so the texts stay.
    if ((dirtyFlags & 0x5L) != 0) {
      // Any state other than RESULT, null included, hides the card with GONE.
      this.card.setVisibility(taskState == TaskState.RESULT ? View.VISIBLE : View.GONE);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      WcCurrency currencyVal = this.currency;
      // A null currency clears all three texts.
      TextViewBindingAdapter.setText(this.countryText, currencyVal == null ? null : currencyVal.getCountry());
      TextViewBindingAdapter.setText(this.currencyText, currencyVal == null ? null : currencyVal.getCurrency());
      TextViewBindingAdapter.setText(this.symbolText, currencyVal == null ? null : currencyVal.getSymbol());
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
    // No fields are observed, so changes arrive only through the setters.
    return false;
  }
}
