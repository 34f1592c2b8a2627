/*
 * Binds the scan result screen to a CollectionViewModel. Views are found by id, setViewModel
 * stores the model and requests a rebind, and executeBindings switches between the in-collection
 * label and the add button. The model's coinInCollection LiveData is registered in local field
 * slot 0. A later change of its value therefore comes back through onFieldChange, which marks the
 * binding dirty and asks for another pass.
 */
package identifierbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.collection.ui.CollectionViewModel;
import com.valdetec.coinscanneridentifierapp24.R;
import resources.BR;

/** Binding for layout/ci_fragment_result (root tag layout/ci_fragment_result_0). */
public class CiFragmentResultBinding extends ViewDataBinding {
  public final ImageView imgCoin;
  public final TextView tvCoinName;
  public final TextView tvInCollection;
  public final RecyclerView recyclerView;
  public final Button btnSeeMore;
  public final Button btnClose;
  public final Button btnAddToCollection;
  private CollectionViewModel viewModel;

  // Set when a variable or observed value changed and not yet shown.
  private boolean dirty;

  public CiFragmentResultBinding(DataBindingComponent bindingComponent, View root) {
    // Reserves one local field slot, used by the LiveData registered in executeBindings.
    super(bindingComponent, root, 1);
    imgCoin = root.findViewById(R.id.img_coin);
    tvCoinName = root.findViewById(R.id.tv_coin_name);
    tvInCollection = root.findViewById(R.id.tv_in_collection);
    recyclerView = root.findViewById(R.id.recycler_view);
    btnSeeMore = root.findViewById(R.id.btn_see_more);
    btnClose = root.findViewById(R.id.btn_close);
    btnAddToCollection = root.findViewById(R.id.btn_add_to_collection);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(CollectionViewModel viewModel) {
    this.viewModel = viewModel;
    dirty = true;
    requestRebind();
  }

  public CollectionViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((CollectionViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // Follows viewModel.coinInCollection: a coin already in the collection shows the flag instead
    // of the add button.
    Boolean inCollection = null;
    if (viewModel != null) {
      // The data binding library observes the LiveData only once a lifecycle owner has been set on
      // the binding.
      updateLiveDataRegistration(0, viewModel.getCoinInCollection());
      inCollection = viewModel.getCoinInCollection().getValue();
    }
    // A null or false value, or a null view model, shows the add button and hides the label; true
    // does the reverse.
    boolean shown = Boolean.TRUE.equals(inCollection);
    tvInCollection.setVisibility(shown ? View.VISIBLE : View.GONE);
    btnAddToCollection.setVisibility(shown ? View.GONE : View.VISIBLE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0) {
      dirty = true;
      // Returning true tells the base class the change matters, so it schedules a rebind.
      return true;
    }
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
