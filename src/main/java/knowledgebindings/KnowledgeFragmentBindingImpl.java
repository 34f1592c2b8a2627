/*
 * Binds the knowledge article layout, which declares no variables: it only exposes the web view
 * found at construction, and a binding pass does nothing but clear the dirty flag. invalidateAll
 * sets dirtyFlags and executeBindings clears it, both under the instance lock, and
 * hasPendingBindings reads it the same way.
 */
package knowledgebindings;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.valdetec.coinscanneridentifierapp24.R;

/** Binding of ck_fragment_knowledge: the web view showing one article. */
public class KnowledgeFragmentBindingImpl extends ViewDataBinding {

  private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.webView, 1);
  }

  public final WebView webView;

  private long dirtyFlags;

  public KnowledgeFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills two slots: slot 0 is the root, and slot 1 is the view whose id
    // VIEWS_WITH_IDS maps there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEWS_WITH_IDS));
  }

  private KnowledgeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    webView = (WebView) bindings[1];
    ((View) bindings[0]).setTag(null);
    // The root's plain layout tag is cleared just before, and setRootTag then links the root to
    // this binding.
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
