/*
 * Constants for the layout ids of the coin collection's home, collection, coin row and save
 * screens.
 */
package collection;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin collection screens. */
public final class CollectionLayouts {
  public static final int HOME = R.layout.cc_fragment_home;
  public static final int COLLECTION = R.layout.cc_fragment_collection;
  public static final int ITEM = R.layout.cc_item_coin;
  public static final int SAVE = R.layout.cc_fragment_save;

  /**
   * No instances; only the constants are used.
   */
  private CollectionLayouts() {}
}
