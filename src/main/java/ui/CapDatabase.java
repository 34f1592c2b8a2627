package ui;

import com.valdetec.coinscanneridentifierapp24.R;

/** Drawables of the world currencies screen: its navigation icon and the default window background. */
public final class CapDatabase {
  public static final int homeNavigationIcon = R.drawable.tools_ic_back;
  public static final int defaultBackground = R.color.tools_title_active;

  private CapDatabase() {
  }
}
