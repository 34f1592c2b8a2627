package ui;

import com.valdetec.coinscanneridentifierapp24.R;

/** Toolbar title colours: active while a tool screen shows, inactive after. */
public final class ToolbarColors {
  public static final int titleColorActive = R.color.tools_title_active;
  public static final int titleColorInactive = R.color.tools_title_inactive;

  private ToolbarColors() {
  }
}
