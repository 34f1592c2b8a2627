/*
 * Holds the back-icon drawable id; the private constructor blocks outside instantiation.
 */
package ui;

import com.valdetec.coinscanneridentifierapp24.R;

/** Toolbar navigation icons. */
public final class NavIcons {
  public static final int back = R.drawable.tools_ic_back;

  private NavIcons() {
  }
}
