/*
 * Names the coin knowledge module's three layout resources as constants: the home list, the
 * article page and the list row.
 */
package knowledgeres;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the coin knowledge module. */
public final class KnowledgeLayoutIds {
  public static final int ck_fragment_home = R.layout.ck_fragment_home;
  public static final int ck_fragment_knowledge = R.layout.ck_fragment_knowledge;
  public static final int ck_item_knowledge = R.layout.ck_item_knowledge;

  private KnowledgeLayoutIds() {
  }
}
