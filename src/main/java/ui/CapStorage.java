package ui;

import com.valdetec.coinscanneridentifierapp24.R;

/** Colours of the world currencies screen's toolbar title and list divider. */
public final class CapStorage {
  public static final int homeTitleColor = R.color.tools_title_active;
  public static final int defaultTitleColor = R.color.tools_title_inactive;
  public static final int dividerColor = R.color.tools_placeholder;

  private CapStorage() {
  }
}
