package ui;

import com.valdetec.coinscanneridentifierapp24.R;

/** Drawables the coin identifier sets from code. */
public final class DrawableIds {
  public static final int transparent = R.drawable.ci_transparent;

  private DrawableIds() {}
}
