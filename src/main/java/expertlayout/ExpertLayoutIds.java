/*
 * Holds the coin expert layout resource ids as constants; the private constructor keeps the class
 * from being instantiated.
 */
package expertlayout;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin expert module. */
public final class ExpertLayoutIds {
  public static final int ceFragmentContent = R.layout.ce_fragment_content;
  public static final int ceFragmentHome = R.layout.ce_fragment_home;
  public static final int ceItem = R.layout.ce_item;

  private ExpertLayoutIds() {
  }
}
