/*
 * Gathers the layout resource ids of the coin identifier's five fragments and three list rows as
 * static constants in one class.
 */
package identifierlayout;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layout ids of the coin identifier's ci_ layouts. */
public final class IdentifierLayoutIds {
  public static final int ciFragmentAnalyze = R.layout.ci_fragment_analyze;
  public static final int ciFragmentHistroy = R.layout.ci_fragment_histroy;
  public static final int ciFragmentHome = R.layout.ci_fragment_home;
  public static final int ciFragmentResult = R.layout.ci_fragment_result;
  public static final int ciFragmentTips = R.layout.ci_fragment_tips;
  public static final int ciItemCoinInfoCategory = R.layout.ci_item_coin_info_category;
  public static final int ciItemCoinInfoProperty = R.layout.ci_item_coin_info_property;
  public static final int ciItemHistory = R.layout.ci_item_history;

  /**
   * The private constructor leaves the class with no instances, only its constants.
   */
  private IdentifierLayoutIds() {}
}
