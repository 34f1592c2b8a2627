/*
 * Keeps the converter views in step with a CurrencyViewModel's three LiveData values: a conversion
 * outcome, a source currency and a target currency. Each change sets a bit in the shared
 * dirtyFlags word, under a lock on this object, and requests a rebind. executeBindings later takes
 * and clears the word and refreshes only the view groups whose masks overlap it. Bits 0x1, 0x2 and
 * 0x4 come from LiveData slots 0, 1 and 2, 0x8 from a new view model and 0x10 from a full
 * invalidation, so the last two refresh every group.
 */
package bindings;

import adapters.CurrencyImageAdapter;

import app.ui.ApiService;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdetec.coinscanneridentifierapp24.appcommon.AppButtonDark;
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency;

import resources.BR;
import resources.NavigationIds;

import viewmodel.CurrencyViewModel;

public class ConverterBindingImpl extends ConverterBinding {

    /**
     * Maps layout ids to slots of the array that mapBindings fills; views found by id take slots 8
     * to 21, while slots 0 to 7 hold the eight views the bindings write to.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(NavigationIds.buttonRow, 8);
        VIEWS_WITH_IDS.put(NavigationIds.input, 9);
        VIEWS_WITH_IDS.put(NavigationIds.hintText, 10);
        VIEWS_WITH_IDS.put(NavigationIds.topPanel, 11);
        VIEWS_WITH_IDS.put(NavigationIds.rightIcon, 12);
        VIEWS_WITH_IDS.put(NavigationIds.subtitleText, 13);
        VIEWS_WITH_IDS.put(NavigationIds.clearButton, 14);
        VIEWS_WITH_IDS.put(NavigationIds.bottomPanel, 15);
        VIEWS_WITH_IDS.put(NavigationIds.leftIcon, 16);
        VIEWS_WITH_IDS.put(NavigationIds.titleText, 17);
        VIEWS_WITH_IDS.put(NavigationIds.secondaryLabel, 18);
        VIEWS_WITH_IDS.put(NavigationIds.summaryText, 19);
        VIEWS_WITH_IDS.put(NavigationIds.divider, 20);
        VIEWS_WITH_IDS.put(NavigationIds.confirmButton, 21);
    }

    private long dirtyFlags;

    public ConverterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Builds the 22-slot view array, indices 0 to 21, before delegating to the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, VIEWS_WITH_IDS));
    }

    private ConverterBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Passes 3 as the local field count, one slot each for the outcome, source and target
        // LiveData; the casts read views by slot, so these indices must agree with VIEWS_WITH_IDS
        // and with the base constructor's argument order.
        super(bindingComponent, root, 3
                , (EditText) bindings[9]
                , (ImageView) bindings[14]
                , (AppButtonDark) bindings[21]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[15]
                , (TextView) bindings[18]
                , (TextView) bindings[2]
                , (ImageView) bindings[12]
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[8]
                , (View) bindings[20]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[3]
                , (TextView) bindings[19]
                , (TextView) bindings[5]
        );
        // Starts with every bit set, though markDirty below replaces the word with 0x10, which
        // still matches all three refresh masks so the first pass fills every view.
        this.dirtyFlags = -1L;
        // Resets the tags of the eight views taken from slots 0 to 7 once mapping is done.
        this.onlineChip.setTag(null);
        this.headerPanel.setTag(null);
        this.footerPanel.setTag(null);
        this.logoImage.setTag(null);
        this.arrowImage.setTag(null);
        this.nameLabel.setTag(null);
        this.errorText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void setViewModel(CurrencyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 lies in all three masks, so a new model makes the next pass re-read and
            // re-register all three LiveData values.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it does not belong here, and a value of the wrong type fails at the cast.
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((CurrencyViewModel) variable);
        return true;
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 alone already covers every refresh mask.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the word in one locked step means a change arriving while views are
        // updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CurrencyViewModel viewModel = this.viewModel;
        String fromCode = null;
        Currency fromCur = null;
        String fromName = null;
        int resultLiveDataVisibilityState = 0;
        LiveData fromCurLiveData = null;
        LiveData resultLiveData = null;
        String toCode = null;
        String toName = null;
        Currency toCur = null;
        ApiService.Outcome outcomeObj = null;
        LiveData toCurLiveData0 = null;
        // 0x1f is the union of all five dirty bits; with none set nothing is read or written.
        if ((0x1fL & dirtyFlags) != 0) {
            // Mask 0x19 is the outcome bit 0x1 plus 0x8 and 0x10, so for example a new model alone
            // also re-reads the outcome.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    resultLiveData = viewModel.getOutcome();
                } else {
                    resultLiveData = null;
                }
                // Registers the outcome LiveData under local field id 0 so its later changes reach
                // onFieldChange with that id; a null LiveData clears that slot.
                updateLiveDataRegistration(0x0, resultLiveData);
                if (resultLiveData != null) {
                    outcomeObj = (ApiService.Outcome) resultLiveData.getValue();
                }
            }
            int resultViewVisibilityState;
            boolean resultIsSuccess = outcomeObj instanceof ApiService.Outcome.Success;
            if ((dirtyFlags & 0x19L) != 0) {
                if (resultIsSuccess) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
            // Example: a Success outcome gives 0 (View.VISIBLE); any other outcome, or null from a
            // missing model or unset LiveData, gives 8 (View.GONE).
            if (resultIsSuccess) {
                resultViewVisibilityState = 0;
            } else {
                resultViewVisibilityState = 8;
            }
            resultLiveDataVisibilityState = resultViewVisibilityState;
            // Mask 0x1a pairs the source-currency bit 0x2 with 0x8 and 0x10; this LiveData is
            // registered under local field id 1.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    fromCurLiveData = viewModel.getSourceCurrency();
                } else {
                    fromCurLiveData = null;
                }
                updateLiveDataRegistration(0x1, fromCurLiveData);
                if (fromCurLiveData != null) {
                    fromCur = (Currency) fromCurLiveData.getValue();
                }
                // A null currency leaves name and code null, so the bound text views are cleared.
                if (fromCur != null) {
                    fromName = fromCur.getName();
                    fromCode = fromCur.getCode();
                }
            }
            // Mask 0x1c pairs the target-currency bit 0x4 with 0x8 and 0x10; this LiveData is
            // registered under local field id 2.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    toCurLiveData0 = viewModel.getTargetCurrency();
                } else {
                    toCurLiveData0 = null;
                }
                updateLiveDataRegistration(0x2, toCurLiveData0);
                if (toCurLiveData0 != null) {
                    toCur = (Currency) toCurLiveData0.getValue();
                }
                if (toCur != null) {
                    toCode = toCur.getCode();
                    toName = toCur.getName();
                }
            }
        }
        // Source currency: its code goes to onlineChip, its image to logoImage and its name to
        // errorText.
        if ((0x1aL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.onlineChip, fromCode);
            CurrencyImageAdapter.setCurrencyImage(this.logoImage, fromCur);
            TextViewBindingAdapter.setText(this.errorText, fromName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Applied only under the outcome mask, so a currency change alone never touches the
            // panel's visibility.
            this.headerPanel.setVisibility(resultLiveDataVisibilityState);
        }
        // Target currency: its image goes to arrowImage, its name to nameLabel and its code to
        // footerText.
        if ((dirtyFlags & 0x1cL) != 0) {
            CurrencyImageAdapter.setCurrencyImage(this.arrowImage, toCur);
            TextViewBindingAdapter.setText(this.nameLabel, toName);
            TextViewBindingAdapter.setText(this.footerText, toCode);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including one set during the last pass, means executeBindings
            // still has work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot under which executeBindings registered each LiveData: slot 0
        // holds the outcome, 1 the source currency and 2 the target currency, and the handlers set
        // bit 0x1, 0x2 or 0x4 respectively, which feed masks 0x19, 0x1a and 0x1c. Example: a new
        // source currency arrives on slot 1, sets 0x2, and the next pass refreshes only the
        // source-currency views. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeFromCurrency((LiveData) object, fieldId);
            case 1:
                return onChangeToCurrency((LiveData) object, fieldId);
            case 2:
                return onChangeResult((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFromCurrency(LiveData LiveData, int fieldId) {
        // Only a whole-object change (BR._all) marks the slot dirty; true reports that a rebind is
        // needed, false that the change is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToCurrency(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeResult(LiveData LiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

}
