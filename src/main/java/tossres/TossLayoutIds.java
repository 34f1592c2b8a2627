package tossres;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin toss module. */
public final class TossLayoutIds {
  public static final int ct_fragment_home = R.layout.ct_fragment_home;

  private TossLayoutIds() {
  }
}
