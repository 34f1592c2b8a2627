package res;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin identifier's home and history screens. */
public final class LayoutIds {
  public static final int fragmentHome = R.layout.ci_fragment_home;
  public static final int fragmentHistory = R.layout.ci_fragment_histroy;
  public static final int itemHistory = R.layout.ci_item_history;

  private LayoutIds() {}
}
