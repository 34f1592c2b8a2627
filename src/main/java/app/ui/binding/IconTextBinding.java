/*
 * Base binding that holds an icon, a badge and a label from one layout, along with the
 * IconTextItem they show. setItem is left to a subclass, and getItem returns the last stored item,
 * or null before one is set.
 */
package app.ui.binding;

import app.model.IconTextItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {
  public final ImageView icon;

  public final ImageView badge;

  public final TextView label;

  protected IconTextItem item;

  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView badge, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.badge = badge;
    this.label = label;
  }

  public IconTextItem getItem() {
    return item;
  }

  public abstract void setItem(IconTextItem item);
}
