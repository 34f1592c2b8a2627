/*
 * Defines the world currencies screen's binding contract. It has four public views handed in by
 * the subclass constructor, plus the taskState and currency variables. The variables are protected
 * so the implementation's executeBindings can read them. They are set through the abstract
 * setters, which the implementation uses to record what must be redrawn.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.model.WcCurrency;

import state.TaskState;

/**
 * Binding for the world currencies screen: the search, the list and the chosen currency's card.
 */
public abstract class FragmentWcHomeBinding extends ViewDataBinding {

  public final ImageView countryFlagImageV;

  public final LottieAnimationView animationView;

  public final RecyclerView recyclerView;

  public final SearchView searchView;

  /**
   * Read by the implementation to choose the card's visibility.
   */
  protected TaskState taskState;

  protected WcCurrency currency;

  /**
   * The Object bindingComponent and the local field count go straight to ViewDataBinding. The four
   * views come from the subclass's mapped slots.
   */
  protected FragmentWcHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countryFlagImageV, LottieAnimationView animationView, RecyclerView recyclerView,
      SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryFlagImageV = countryFlagImageV;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  /** The card shows only in RESULT. */
  public abstract void setTaskState(TaskState taskState);

  public abstract void setCurrency(WcCurrency currency);
}
