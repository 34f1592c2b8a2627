package app.resources.ids;

import com.valdetec.coinscanneridentifierapp24.R;

/** The metal detector's looping tone (a raw resource, despite the holder's name). */
public final class StringIds {
  public static final int stringResource = R.raw.cd_detector_tone;

  private StringIds() {
  }
}
