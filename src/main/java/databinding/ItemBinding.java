/*
 * Binds one coin expert list row to a CekContent entry. setItem, or setVariable with BR.item,
 * stores the entry and requests a rebind. executeBindings then writes the topic into the text view
 * and hands the image view to ModuleImageHelper. Views are found by binding tag, since no id map
 * is passed to mapBindings. The tag of every slot is cleared afterwards so the views stop carrying
 * layout tags. dirtyFlags is read and written only under the binding's lock.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.ModuleImageHelper;
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent;
import module.ContentModule;
import resources.BR;

/**
 * Binding of ce_item: one coin expert list row, the entry's first image and its topic.
 */
public class ItemBinding extends ViewDataBinding {

  private final ImageView image;
  private final TextView topicText;
  private CekContent item;
  private long dirtyFlags;

  public ItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    image = (ImageView) bindings[1];
    topicText = (TextView) bindings[2];
    for (int i = 0; i < 3; i++) {
      ((View) bindings[i]).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  public CekContent getItem() {
    return item;
  }

  public void setItem(CekContent item) {
    this.item = item;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id other than BR.item is refused with false, which tells the caller the layout
    // has no such variable.
    if (variableId != BR.item) {
      return false;
    }
    setItem((CekContent) variable);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    CekContent current = item;
    topicText.setText(current == null ? null : current.getTopic());
    // With a null item the topic is cleared, but no image load is started.
    if (current != null) {
      ModuleImageHelper.loadContentImage(image, current, ContentModule.COIN_EXPERT, 1);
    }
  }
}
