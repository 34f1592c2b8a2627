/*
 * Binds the content screen to CekMainViewModel. executeBindings reads the view model's content
 * LiveData and registers it as observed field 0. It then writes the entry's topic and text to the
 * two TextViews and loads its image through ModuleImageHelper. When that LiveData changes,
 * onFieldChange marks the binding dirty, and the next pass reads the new value and registers it
 * again.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel;
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.ModuleImageHelper;
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent;
import module.ContentModule;
import resources.BR;

/**
 * Binding of ce_fragment_content: the selected coin expert entry of the view model, its image,
 * topic and text. The selected entry is observed (local field 0), so a new selection redraws.
 */
public class ContentBinding extends ViewDataBinding {

  public final ImageView image;
  public final TextView topicText;
  public final TextView contentText;
  private CekMainViewModel viewModel;
  private long dirtyFlags;

  public ContentBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root, the image, the topic and the text. All are found by binding tag, since
    // no id map is passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }

  private ContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, the slot that updateLiveDataRegistration uses for the content LiveData.
    super(bindingComponent, root, 1);
    image = (ImageView) bindings[1];
    topicText = (TextView) bindings[2];
    contentText = (TextView) bindings[3];
    // Clears every slot's tag after mapping, the root's included.
    for (int i = 0; i < 4; i++) {
      ((View) bindings[i]).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  public CekMainViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(CekMainViewModel viewModel) {
    this.viewModel = viewModel;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId != BR.viewModel) {
      return false;
    }
    setViewModel((CekMainViewModel) variable);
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
    // Field 0 is viewModel.content: any change to it rebinds.
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // Returning true makes the base class schedule a rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    LiveData<CekContent> selected = viewModel == null ? null : viewModel.getContent();
    // Registering null drops any earlier observation, so a null view model stops redraws from the
    // old LiveData.
    updateLiveDataRegistration(0, selected);
    CekContent content = selected == null ? null : selected.getValue();
    topicText.setText(content == null ? null : content.getTopic());
    contentText.setText(content == null ? null : content.getContent());
    // With no content, the texts are cleared but the image keeps whatever it showed last.
    if (content != null) {
      ModuleImageHelper.loadContentImage(image, content, ContentModule.COIN_EXPERT, 2);
    }
  }
}
