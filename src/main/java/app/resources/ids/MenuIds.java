package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's options menu. */
public final class MenuIds {
  public static final int detectorMenu = R.menu.cd_menu;

  private MenuIds() {
  }
}
