package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** Layouts of the metal detector: the info dialog and the home screen. */
public final class LayoutIds {
  public static final int infoDialog = R.layout.cd_dialog_info;
  public static final int home = R.layout.cd_fragment_home;

  private LayoutIds() {
  }
}
