package res;

import com.valdetec.coinscanneridentifierapp24.R;

/** Toolbar background of the coin expert list. */
public final class Colors {
  public static final int toolbarBackground = R.color.tools_toolbar_background;

  private Colors() {
  }
}
