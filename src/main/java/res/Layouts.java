/*
 * Gives the coin expert's home, list item and content layouts names of their own, each equal to
 * its R.layout id.
 */
package res;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin expert screens. */
public final class Layouts {
  public static final int homeLayout = R.layout.ce_fragment_home;
  public static final int itemLayout = R.layout.ce_item;
  public static final int contentLayout = R.layout.ce_fragment_content;

  private Layouts() {
  }
}
