/*
 * Declares the view references and the single view-model slot of a currency conversion layout,
 * leaving the refresh logic to a concrete subclass. The subclass passes every view to the
 * constructor in a fixed positional order. The constructor stores each view in its public final
 * field, and callers reach the views through those fields. The only bindable variable is a
 * CurrencyViewModel, which the subclass stores through setViewModel and reads back when it
 * refreshes the views.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valdetec.coinscanneridentifierapp24.appcommon.AppButtonDark;

import viewmodel.CurrencyViewModel;

public abstract class ConverterBinding extends ViewDataBinding {

  public final AppButtonDark confirmButton;

  public final ConstraintLayout bottomPanel;

  public final ImageView leftIcon;

  public final View divider;

  public final ConstraintLayout footerPanel;

  public final ImageView arrowImage;

  public final TextView nameLabel;

  public final TextView errorText;

  public final TextView summaryText;

  public final TextView footerText;

  /**
   * Null until setViewModel runs; the subclass treats a null model as having no data, so bound
   * texts are cleared and the outcome panel is hidden.
   */
  protected CurrencyViewModel viewModel;

  /**
   * View arguments are matched by position, not by name, so a subclass must pass them in exactly
   * this order; _localFieldCount tells ViewDataBinding how many observable slots the subclass will
   * register.
   */
  protected ConverterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, ImageView clearButton, AppButtonDark confirmButton,
      ConstraintLayout topPanel, ConstraintLayout bottomPanel, TextView secondaryLabel,
      TextView onlineChip, ImageView rightIcon, ImageView leftIcon, LinearLayout buttonRow,
      View divider, ConstraintLayout headerPanel, ConstraintLayout footerPanel, ImageView logoImage,
      ImageView arrowImage, TextView hintText, TextView titleText, TextView nameLabel,
      TextView subtitleText, TextView errorText, TextView summaryText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.clearButton = clearButton;
    this.confirmButton = confirmButton;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.secondaryLabel = secondaryLabel;
    this.onlineChip = onlineChip;
    this.rightIcon = rightIcon;
    this.leftIcon = leftIcon;
    this.buttonRow = buttonRow;
    this.divider = divider;
    this.headerPanel = headerPanel;
    this.footerPanel = footerPanel;
    this.logoImage = logoImage;
    this.arrowImage = arrowImage;
    this.hintText = hintText;
    this.titleText = titleText;
    this.nameLabel = nameLabel;
    this.subtitleText = subtitleText;
    this.errorText = errorText;
    this.summaryText = summaryText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(CurrencyViewModel viewModel);

  /**
   * Declared after the constructor yet still assigned in it, which Java allows for a final field
   * as long as the constructor assigns it exactly once.
   */
  public final EditText input;

  public final ImageView clearButton;

  public final ConstraintLayout topPanel;

  public final TextView secondaryLabel;

  public final TextView onlineChip;

  public final ImageView rightIcon;

  public final LinearLayout buttonRow;

  public final ConstraintLayout headerPanel;

  public final ImageView logoImage;

  public final TextView hintText;

  public final TextView titleText;

  public final TextView subtitleText;
}
