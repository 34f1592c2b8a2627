/*
 * Holds the icon, arrow and title views of one menu entry plus the HomeMenuItem they present; a
 * subclass implements setItem, and getItem returns the last item set, or null before any.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import home.HomeMenuItem;

public abstract class ItemBinding extends ViewDataBinding {

  public final ImageView iconImage;

  public final ImageView arrowImage;

  protected HomeMenuItem item;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ImageView arrowImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
  }

  public abstract void setItem(HomeMenuItem item);

  public HomeMenuItem getItem() {
    return item;
  }

  public final TextView titleText;
}
