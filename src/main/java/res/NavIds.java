/*
 * Names the settings, coin detail and history destination ids that the coin identifier navigates
 * to, each taken from R.id.
 */
package res;

import com.valdetec.coinscanneridentifierapp24.R;

/** Navigation destinations the coin identifier opens. */
public final class NavIds {
  public static final int settings = R.id.settingsFragment;
  public static final int coinDetail = R.id.coinDetail;
  public static final int history = R.id.historyFragment;

  private NavIds() {}
}
