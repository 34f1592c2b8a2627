/*
 * Base binding for a screen layout that holds a container, a button, a toolbar, a title, an image,
 * an animation, a fragment host and a content layout, plus a Boolean visible. A subclass
 * implements setVisible. getVisible returns the stored value, which stays null until it is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class VisibilityBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final ImageButton button;

  public final FragmentContainerView fragmentContainer;

  public final ImageView image;

  public final LottieAnimationView animation;

  public final LinearLayout content;

  public final TextView title;

  public final MaterialToolbar toolbar;

  /**
   * Boxed, so it can be null; when applied, null unboxes to false and hides the container and
   * button.
   */
  protected Boolean visible;

  protected VisibilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageButton button, FragmentContainerView fragmentContainer,
      ImageView image, LottieAnimationView animation, LinearLayout content, TextView title,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
    this.image = image;
    this.animation = animation;
    this.content = content;
    this.title = title;
    this.toolbar = toolbar;
  }

  public Boolean getVisible() {
    return visible;
  }

  public abstract void setVisible(Boolean visible);
}
