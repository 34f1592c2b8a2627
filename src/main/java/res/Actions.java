package res;

import com.valdetec.coinscanneridentifierapp24.R;

/** Navigation actions of the coin expert graph. */
public final class Actions {
  public static final int toContent = R.id.action_ceHomeFragment_to_ceContentFragment;

  private Actions() {
  }
}
