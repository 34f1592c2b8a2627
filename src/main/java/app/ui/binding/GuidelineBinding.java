/*
 * Base binding that holds the icon, guideline and label views of one layout, together with the
 * IconLabelItem they display. A subclass implements setItem. getItem returns whatever was last
 * stored, which is null until an item is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.IconLabelItem;

public abstract class GuidelineBinding extends ViewDataBinding {
  public final ImageView icon;

  public final Guideline guideline;

  public final TextView label;

  protected IconLabelItem item;

  protected GuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, Guideline guideline, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.guideline = guideline;
    this.label = label;
  }

  public IconLabelItem getItem() {
    return item;
  }

  public abstract void setItem(IconLabelItem item);
}
