package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's options menu (a menu resource, despite the holder's name). */
public final class RawIds {
  public static final int rawResource = R.menu.cd_menu;

  private RawIds() {
  }
}
