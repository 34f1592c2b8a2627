/*
 * String ids for the save screen: an add or update button label, the empty-name error, and the
 * saved and updated toasts.
 */
package collection;

import com.valdetec.coinscanneridentifierapp24.R;

/** Texts of the add / edit coin screen. */
public final class SaveStrings {
  public static final int buttonAdd = R.string.cc_save_add;
  public static final int buttonUpdate = R.string.cc_save_update;
  public static final int errorEmptyName = R.string.cc_error_empty;
  public static final int toastUpdated = R.string.cc_toast_updated;
  public static final int toastSaved = R.string.cc_toast_saved;

  private SaveStrings() {}
}
