package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** View and menu item ids of the metal detector. */
public final class ViewIds {
  public static final int actionInfo = R.id.action_info;

  private ViewIds() {
  }
}
