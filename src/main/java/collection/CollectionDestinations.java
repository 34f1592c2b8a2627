package collection;

import com.valdetec.coinscanneridentifierapp24.R;

/** Destinations of the coin collection graph (xml/coin_collection). */
public final class CollectionDestinations {
  public static final int COLLECTION = R.id.ccCollectionFragment;
  public static final int SAVE = R.id.ccSaveFragment;

  private CollectionDestinations() {}
}
