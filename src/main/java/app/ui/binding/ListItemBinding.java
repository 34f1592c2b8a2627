/*
 * Base binding that exposes ten views of a list item layout as public final fields: a container,
 * several text and image views, and two RecyclerViews. It declares no data variables, so callers
 * work with the views directly through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final ConstraintLayout container;

  public final TextView title;

  public final TextView subtitle;

  public final ImageView thumbnail;

  public final RecyclerView list;

  public final RecyclerView secondaryList;

  public final ImageView badge;

  public final TextView caption;

  public final TextView footer;

  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout container, TextView title, TextView subtitle,
      ImageView thumbnail, RecyclerView list, RecyclerView secondaryList, ImageView badge,
      TextView caption, TextView footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
    this.list = list;
    this.secondaryList = secondaryList;
    this.badge = badge;
    this.caption = caption;
    this.footer = footer;
  }
}
